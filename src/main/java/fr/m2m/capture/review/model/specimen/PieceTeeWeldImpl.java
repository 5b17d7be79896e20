/*
 * Presents a tee-weld piece as an IAssembly of two planes. Each is built on first request from a
 * new Parallelepipede filled with the piece's dimensions, then cached. The weld angle and the L2
 * offset pass straight through.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.m2m.capture.review.ObjectFactory;
import fr.m2m.capture.review.specimen.IAssembly;
import fr.m2m.capture.review.specimen.IPlane;

public class PieceTeeWeldImpl implements IAssembly {

	private final PieceTeeWeld pieceTeeWeld;
	private IPlane mainPlane;
	private IPlane secondaryPlane;

	public PieceTeeWeldImpl(final PieceTeeWeld pieceTeeWeld) {
		this.pieceTeeWeld = pieceTeeWeld;
	}

	@Override
	public IPlane getMainGeometry() {
		if (mainPlane == null) {
			final Parallelepipede parallelepiped = new Parallelepipede();
			// Main plate: L1 as length, L3 as width and E1 as thickness. The secondary plate uses
			// the same L3 width.
			parallelepiped.setLongueur(pieceTeeWeld.getL1());
			parallelepiped.setLargeur(pieceTeeWeld.getL3());
			parallelepiped.setEpaisseur(pieceTeeWeld.getE1());
			mainPlane = ObjectFactory.createPlane(parallelepiped);
		}
		return mainPlane;
	}

	@Override
	public IPlane getSecondaryGeometry() {
		if (secondaryPlane == null) {
			final Parallelepipede parallelepiped = new Parallelepipede();
			// Secondary plate: L4 as length, the shared L3 as width and E2 as thickness.
			parallelepiped.setLongueur(pieceTeeWeld.getL4());
			parallelepiped.setLargeur(pieceTeeWeld.getL3());
			parallelepiped.setEpaisseur(pieceTeeWeld.getE2());
			secondaryPlane = ObjectFactory.createPlane(parallelepiped);
		}
		return secondaryPlane;
	}

	public double getWeldAngle() {
		return pieceTeeWeld.getAngle();
	}

	public double getWeldOffset() {
		return pieceTeeWeld.getL2();
	}

}
