/*
 * Adapts a KUV chamfer to the shared weld model, with a U chamfer above H and a V chamfer below
 * it. The chamfer's spacing serves as the gap.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.ChamferKUV;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.m2m.capture.review.model.specimen.dto.WeldUChamferDTO;
import fr.m2m.capture.review.model.specimen.dto.WeldVChamferDTO;
import fr.m2m.capture.review.specimen.IWeldChamfer;

public class ChamferKUVImpl extends WeldSTSImpl<ChamferKUV> {

	public ChamferKUVImpl(WeldSTS weldSTS, ChamferKUV chamferKUV, Geometrie geometrie) {
		super(weldSTS, chamferKUV, geometrie);
	}

	@Override
	public double getGap() {
		return chamfer.getSpacing();
	}

	@Override
	protected IWeldChamfer createTopChamfer() {
		// The top U height is thickness − H − S/2, for example 20 − 8 − 1 = 11, and it uses angle1
		// with the single radius R.
		double height = getGeometry().getThickness() - chamfer.getH() - (chamfer.getS() / 2);
		return new WeldUChamferDTO(height, chamfer.getAngle1(), chamfer.getR(), isSymmetric());
	}

	@Override
	protected IWeldChamfer createBottomChamfer() {
		// The bottom V height is H − S/2, which is 7 here, with angle2; the two heights together
		// cover the thickness minus S.
		double height =  chamfer.getH() - (chamfer.getS() / 2);
		return new WeldVChamferDTO(height, chamfer.getAngle2(), isSymmetric());
	}

}
