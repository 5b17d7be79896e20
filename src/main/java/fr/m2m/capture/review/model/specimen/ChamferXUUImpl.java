/*
 * Builds an X-shaped preparation with one U chamfer on each side of the plate. The S gap is split
 * evenly, with half of it taken from each side.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.ChamferXUU;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.m2m.capture.review.model.specimen.dto.WeldUChamferDTO;
import fr.m2m.capture.review.specimen.IWeldChamfer;

public class ChamferXUUImpl extends WeldSTSImpl<ChamferXUU> {

	public ChamferXUUImpl(WeldSTS weldSTS, ChamferXUU chamferXUU, Geometrie geometrie) {
		super(weldSTS, chamferXUU, geometrie);
	}

	@Override
	public double getGap() {
		return chamfer.getSpacing();
	}

	@Override
	protected IWeldChamfer createTopChamfer() {
		// With thickness 20, H 8 and S 2, the top U is 20 - 8 - 1 = 11 high.
		double height = getGeometry().getThickness() - chamfer.getH() - (chamfer.getS() / 2);
		return new WeldUChamferDTO(height,
				chamfer.getAngle1(),
				chamfer.getR1(),
				isSymmetric());
	}

	@Override
	protected IWeldChamfer createBottomChamfer() {
		 // With the same values, the bottom U is 8 - 1 = 7 high. Then 11 + 7 + 2 restores the
		 // thickness of 20.
		 double height = chamfer.getH() - (chamfer.getS() / 2);
		 return new WeldUChamferDTO(height,
				 chamfer.getAngle2(),
				 chamfer.getR2(),
				 isSymmetric());
	}

}
