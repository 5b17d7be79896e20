/*
 * Builds an X preparation with two stacked V chamfers on top and one U chamfer underneath. The
 * heights are split by H and H2, with half of S taken on each side of H2.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.ChamferXVVU;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.m2m.capture.review.model.specimen.dto.WeldPairChamferDTO;
import fr.m2m.capture.review.model.specimen.dto.WeldUChamferDTO;
import fr.m2m.capture.review.model.specimen.dto.WeldVChamferDTO;
import fr.m2m.capture.review.specimen.IWeldChamfer;

public class ChamferXVVUImpl extends WeldSTSImpl<ChamferXVVU> {

	public ChamferXVVUImpl(WeldSTS weldSTS, ChamferXVVU chamferXVVU, Geometrie geometrie) {
		super(weldSTS, chamferXVVU, geometrie);
	}

	@Override
	public double getGap() {
		return chamfer.getSpacing();
	}

	@Override
	protected IWeldChamfer createTopChamfer() {
		// Thickness 30 and H 12 make the outer V 18 high.
		final double height1 = getGeometry().getThickness() - chamfer.getH();
		final WeldVChamferDTO outterChamfer = new WeldVChamferDTO(height1,
				chamfer.getAngle1(),
				isSymmetric());
		// H 12, H2 5 and S 2 make the inner V 6 high.
		final double height2 = chamfer.getH() - chamfer.getH2() - (chamfer.getS() / 2);
		final WeldVChamferDTO innerChamfer = new WeldVChamferDTO(height2,
				chamfer.getAngle2(),
				isSymmetric());
		return new WeldPairChamferDTO<>(innerChamfer, outterChamfer);
	}

	@Override
	protected IWeldChamfer createBottomChamfer() {
		// The bottom U is H2 minus half of S, which is 4 in the example. It takes the radius from
		// getR, while the angle comes from the third angle.
		final double height = chamfer.getH2() - (chamfer.getS() / 2);
		return new WeldUChamferDTO(height,
				chamfer.getAngle3(),
				chamfer.getR(),
				isSymmetric());
	}

}
