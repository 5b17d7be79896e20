/*
 * Adapts a K chamfer to the shared weld model as two V chamfers, one above H and one below it,
 * each with its own angle.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.ChamferK;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.m2m.capture.review.model.specimen.dto.WeldVChamferDTO;
import fr.m2m.capture.review.specimen.IWeldChamfer;

public class ChamferKImpl extends WeldSTSImpl<ChamferK> {

	public ChamferKImpl(WeldSTS weldSTS, ChamferK chamferK, Geometrie geometrie) {
		super(weldSTS, chamferK, geometrie);
	}

	@Override
	public double getGap() {
		return chamfer.getSpacing();
	}

	@Override
	protected IWeldChamfer createTopChamfer() {
		// The S band is split half to each side, so thickness 20, H 8 and S 2 give a top height of
		// 20 − 8 − 1 = 11.
		double height = getGeometry().getThickness() - chamfer.getH() - (chamfer.getS() / 2);
		return new WeldVChamferDTO(height,
				chamfer.getAngle1(), isSymmetric());
	}

	@Override
	protected IWeldChamfer createBottomChamfer() {
		// With the same numbers the bottom height is 8 − 1 = 7, so top plus bottom equals the
		// thickness minus S.
		double height = chamfer.getH() - (chamfer.getS() / 2);
		return new WeldVChamferDTO(height,
				chamfer.getAngle2(), isSymmetric());
	}

}
