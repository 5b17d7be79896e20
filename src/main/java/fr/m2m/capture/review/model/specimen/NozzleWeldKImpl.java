/*
 * K-shaped nozzle weld whose radii are fixed at zero. The outer and inner chamfers are two
 * non-symmetric V chamfers whose heights split the welded cylinder thickness around the chamfer's
 * H, each reduced by half of S.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.ChamferK;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeldK;
import fr.m2m.capture.review.model.specimen.dto.WeldVChamferDTO;
import fr.m2m.capture.review.specimen.ICylinder;
import fr.m2m.capture.review.specimen.IWeldChamfer;

public abstract class NozzleWeldKImpl extends NozzleWeldImpl {

	public NozzleWeldKImpl(final NozzleWeldK nozzleWeldK, final Nozzle nozzle, final ICylinder weldedCylinder) {
		super(nozzleWeldK, nozzle, weldedCylinder);
	}

	@Override
	public double getInnerRadius() {
		return 0;
	}

	@Override
	public double getOutterRadius() {
		return 0;
	}

	@Override
	protected NozzleWeldK getNozzleWeld() {
		// The cast holds because the only constructor takes a NozzleWeldK.
		return (NozzleWeldK) nozzleWeld;
	}

	@Override
	protected ChamferK getChamfer() {
		return getNozzleWeld().getChamfer();
	}

	public double getGap() {
		return getChamfer().getSpacing();
	}

	@Override
	protected IWeldChamfer createOutterChamfer() {
		final ChamferK chamfer = getChamfer();
		// For example, H 12 and S 2 give an outer height of 11.
		final double h = chamfer.getH() - chamfer.getS() / 2d;
		return new WeldVChamferDTO(h, chamfer.getAngle1(), false);
	}

	@Override
	protected IWeldChamfer createInnerChamfer() {
		final ChamferK chamfer = getChamfer();
		// For example, thickness 30, H 12 and S 2 give 17. The outer height, the inner height and
		// S together equal the thickness: 11 + 17 + 2 = 30.
		final double h = weldedCylinder.getThickness() - chamfer.getH() - chamfer.getS() / 2d;
		return new WeldVChamferDTO(h, chamfer.getAngle2(), false);
	}

}
