/*
 * Adapts a ChamferY weld description into one WeldVChamferDTO top chamfer and no bottom chamfer,
 * with the gap taken from the chamfer's spacing.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.ChamferY;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.m2m.capture.review.model.specimen.dto.WeldVChamferDTO;
import fr.m2m.capture.review.specimen.IWeldChamfer;

public class ChamferYImpl extends WeldSTSImpl<ChamferY> {

	public ChamferYImpl(final WeldSTS weldSTS, final ChamferY chamferY, final Geometrie geometrie) {
		super(weldSTS, chamferY, geometrie);
	}

	public double getGap() {
		return chamfer.getSpacing();
	}

	@Override
	protected IWeldChamfer createTopChamfer() {
		// The first value is the geometry thickness minus getS(), so a thickness of 20 and an S of
		// 2 give 18.
		return new WeldVChamferDTO(getGeometry().getThickness() - chamfer.getS(), chamfer.getAngle(), isSymmetric());
	}

	@Override
	protected IWeldChamfer createBottomChamfer() {
		return null;
	}

}
