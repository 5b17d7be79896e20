/*
 * Builds the weld chamfer profile of a double-U preparation from a chamfer record and the plate
 * geometry. Both U chamfers sit on the top side, and the bottom side is left empty.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.ChamferDoubleU;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.m2m.capture.review.model.specimen.dto.WeldPairChamferDTO;
import fr.m2m.capture.review.model.specimen.dto.WeldUChamferDTO;
import fr.m2m.capture.review.specimen.IWeldChamfer;

public class ChamferDoubleUImpl extends WeldSTSImpl<ChamferDoubleU> {

	public ChamferDoubleUImpl(WeldSTS weldSTS, ChamferDoubleU chamferDoubleU, Geometrie geometrie) {
		super(weldSTS, chamferDoubleU, geometrie);
	}

	@Override
	public double getGap() {
		return chamfer.getSpacing();
	}

	@Override
	protected IWeldChamfer createTopChamfer() {
		// The outer U runs from the top face down to H2, and the inner U fills H2 down to S. With
		// thickness 20, H2 8 and S 2, they are 12 and 6 high, and together with S they add up to
		// 20.
		double height1 = getGeometry().getThickness() - chamfer.getH2();
		WeldUChamferDTO outterChamfer = new WeldUChamferDTO(height1, chamfer.getAngle1(), chamfer.getR1(),
				isSymmetric());
		double height2 = chamfer.getH2() - chamfer.getS();
		WeldUChamferDTO innerChamfer = new WeldUChamferDTO(height2, chamfer.getAngle2(), chamfer.getR2(), isSymmetric());
		// The inner chamfer is passed first and the outer one second.
		return new WeldPairChamferDTO<>(innerChamfer, outterChamfer);
	}

	@Override
	protected IWeldChamfer createBottomChamfer() {
		// No bottom chamfer is built for this shape, so callers receive null.
		return null;
	}

}
