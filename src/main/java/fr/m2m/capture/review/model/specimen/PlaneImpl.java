/*
 * Read-only IPlane view over a Parallelepipede that passes its three dimensions through.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.m2m.capture.review.specimen.IPlane;

public class PlaneImpl implements IPlane {

	private final Parallelepipede parallelepipede;

	public PlaneImpl(final Parallelepipede parallelepipede) {
		this.parallelepipede = parallelepipede;
	}

	public double getLength() {
		// Length is read from getLargeur and width from getLongueur.
		return parallelepipede.getLargeur();
	}

	public double getWidth() {
		return parallelepipede.getLongueur();
	}

	@Override
	public double getThickness() {
		return parallelepipede.getEpaisseur();
	}

}
