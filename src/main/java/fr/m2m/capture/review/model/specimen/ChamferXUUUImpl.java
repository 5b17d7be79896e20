/*
 * Builds an asymmetric X preparation: a pair of stacked U chamfers on top and a single U chamfer
 * underneath. Half of S is subtracted on each side of H2.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.ChamferXUUU;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.m2m.capture.review.model.specimen.dto.WeldPairChamferDTO;
import fr.m2m.capture.review.model.specimen.dto.WeldUChamferDTO;
import fr.m2m.capture.review.specimen.IWeldChamfer;

public class ChamferXUUUImpl extends WeldSTSImpl<ChamferXUUU> {

	public ChamferXUUUImpl(WeldSTS weldSTS, ChamferXUUU chamferXUUU, Geometrie geometrie) {
		super(weldSTS, chamferXUUU, geometrie);
	}

	@Override
	public double getGap() {
		return chamfer.getSpacing();
	}

	@Override
	protected IWeldChamfer createTopChamfer() {
		// H marks the lower edge of the outer top U. With thickness 30 and H 12, the outer U is 18
		// high.
		final double height1 = getGeometry().getThickness() - chamfer.getH();
		final WeldUChamferDTO outterChamfer = new WeldUChamferDTO(height1,
				chamfer.getAngle1(),
				chamfer.getR1(),
				isSymmetric());
		// The inner top U lies between H and H2, less half of S. With H 12, H2 5 and S 2, it is 6
		// high.
		final double height2 = chamfer.getH() - chamfer.getH2() - (chamfer.getS() / 2);
		final WeldUChamferDTO innerChamfer = new WeldUChamferDTO(height2,
				chamfer.getAngle2(),
				chamfer.getR2(),
				isSymmetric());
		return new WeldPairChamferDTO<>(innerChamfer, outterChamfer);
	}

	@Override
	protected IWeldChamfer createBottomChamfer() {
		// With H2 5 and S 2, the bottom U is 4 high, and 18 + 6 + 4 + 2 gives back 30. It uses the
		// third angle and radius.
		final double height = chamfer.getH2()  - (chamfer.getS() / 2);
		return new WeldUChamferDTO(height,
				chamfer.getAngle3(),
				chamfer.getR3(),
				isSymmetric());
	}

}
