/*
 * Adapts a single V chamfer. The gap is its spacing, and one top V chamfer spans the thickness
 * less S.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.ChamferV;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.m2m.capture.review.model.specimen.dto.WeldVChamferDTO;
import fr.m2m.capture.review.specimen.IWeldChamfer;

public class ChamferVImpl extends WeldSTSImpl<ChamferV> {

	public ChamferVImpl(WeldSTS weldSTS, ChamferV chamferV, Geometrie geometrie) {
		super(weldSTS, chamferV, geometrie);
	}

	@Override
	public double getGap() {
		return chamfer.getSpacing();
	}

	@Override
	protected IWeldChamfer createTopChamfer() {
		// The height is the thickness minus S (for example 20 − 2 = 18), opened at the chamfer's
		// single angle.
		return new WeldVChamferDTO(getGeometry().getThickness() - chamfer.getS(),
				chamfer.getAngle(), isSymmetric());
	}

	@Override
	protected IWeldChamfer createBottomChamfer() {
		// Returns null, so this shape builds no bottom chamfer.
		return null;
	}
}
