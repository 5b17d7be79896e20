/*
 * Builds the weld chamfer profile of a double-V preparation from a chamfer record and the plate
 * geometry. Both V chamfers are stacked on the top side, and the bottom side is left empty.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.ChamferDoubleV;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.m2m.capture.review.model.specimen.dto.WeldPairChamferDTO;
import fr.m2m.capture.review.model.specimen.dto.WeldVChamferDTO;
import fr.m2m.capture.review.specimen.IWeldChamfer;

public class ChamferDoubleVImpl extends WeldSTSImpl<ChamferDoubleV> {

	public ChamferDoubleVImpl(WeldSTS weldSTS, ChamferDoubleV chamferDoubleV, Geometrie geometrie) {
		super(weldSTS, chamferDoubleV, geometrie);
	}

	@Override
	public double getGap() {
		return chamfer.getSpacing();
	}

	@Override
	protected IWeldChamfer createTopChamfer() {
		// The outer V spans the thickness minus H2, and the inner V spans H2 minus S. With
		// thickness 20, H2 8 and S 2, they are 12 and 6 high.
		double height = getGeometry().getThickness() - chamfer.getH2();
		WeldVChamferDTO outerChafer = new WeldVChamferDTO(height, chamfer.getAngle1(), isSymmetric());
		height = chamfer.getH2() - chamfer.getS();
		WeldVChamferDTO innerChamfer = new WeldVChamferDTO(height, chamfer.getAngle2(), isSymmetric());
		return new WeldPairChamferDTO<>(innerChamfer, outerChafer);	}

	@Override
	protected IWeldChamfer createBottomChamfer() {
		// This shape has no bottom chamfer, so null is returned.
		return null;
	}

}
