/*
 * Builds an X preparation with two stacked U chamfers on top and one V chamfer underneath. The top
 * heights are computed exactly as in the three-U variant.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.ChamferXUUV;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.m2m.capture.review.model.specimen.dto.WeldPairChamferDTO;
import fr.m2m.capture.review.model.specimen.dto.WeldUChamferDTO;
import fr.m2m.capture.review.model.specimen.dto.WeldVChamferDTO;
import fr.m2m.capture.review.specimen.IWeldChamfer;

public class ChamferXUUVImpl extends WeldSTSImpl<ChamferXUUV> {

	public ChamferXUUVImpl(WeldSTS weldSTS, ChamferXUUV chamferXUUV, Geometrie geometrie) {
		super(weldSTS, chamferXUUV, geometrie);
	}

	@Override
	public double getGap() {
		return chamfer.getSpacing();
	}

	@Override
	protected IWeldChamfer createTopChamfer() {
		// The outer U reaches from the top face down to H. Thickness 30 and H 12 give 18.
		double height1 = getGeometry().getThickness() - chamfer.getH();
		WeldUChamferDTO outterChamfer = new WeldUChamferDTO(height1,
				chamfer.getAngle1(),
				chamfer.getR1(),
				isSymmetric());
		// The inner U covers H down to H2 minus half of S. H 12, H2 5 and S 2 give 6.
		double height2 = chamfer.getH() - chamfer.getH2() - (chamfer.getS() / 2);
		WeldUChamferDTO innerChamfer = new WeldUChamferDTO(height2,
				chamfer.getAngle2(),
				chamfer.getR2(),
				isSymmetric());
		return new WeldPairChamferDTO<>(innerChamfer, outterChamfer);
	}

	@Override
	protected IWeldChamfer createBottomChamfer() {
		// The bottom V takes H2 minus the other half of S, which is 4 in the example. A V chamfer
		// has no radius, so only the third angle is passed.
		double height = chamfer.getH2() - (chamfer.getS() / 2);
		return new WeldVChamferDTO(height,
				chamfer.getAngle3(),
				isSymmetric());
	}

}
