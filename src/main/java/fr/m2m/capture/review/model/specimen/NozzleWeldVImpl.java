/*
 * V-shaped nozzle weld whose radii are zero and which has only an outer chamfer. That chamfer is a
 * single non-symmetric V whose height is the welded cylinder thickness less the chamfer's S, and
 * the gap is the chamfer spacing.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.ChamferY;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeldV;
import fr.m2m.capture.review.model.specimen.dto.WeldVChamferDTO;
import fr.m2m.capture.review.specimen.ICylinder;
import fr.m2m.capture.review.specimen.IWeldChamfer;

public abstract class NozzleWeldVImpl extends NozzleWeldImpl {

	public NozzleWeldVImpl(final NozzleWeldV nozzleWeldV, final Nozzle nozzle, final ICylinder weldedCylinder) {
		super(nozzleWeldV, nozzle, weldedCylinder);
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
	protected NozzleWeldV getNozzleWeld() {
		return (NozzleWeldV) nozzleWeld;
	}

	@Override
	protected ChamferY getChamfer() {
		return getNozzleWeld().getChamfer();
	}

	public double getGap() {
		return getChamfer().getSpacing();
	}

	@Override
	protected IWeldChamfer createOutterChamfer() {
		final ChamferY chamfer = getChamfer();
		// For example, thickness 25 and S 3 give a height of 22, using the chamfer's single angle.
		return new WeldVChamferDTO(weldedCylinder.getThickness() - chamfer.getS(), chamfer.getAngle(), false);
	}

	@Override
	protected IWeldChamfer createInnerChamfer() {
		// Because null is not cached, this runs on every getInnerChamfer call.
		return null;
	}
}
