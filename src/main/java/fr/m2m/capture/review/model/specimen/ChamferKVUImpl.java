/*
 * Adapts a KVU chamfer, with a V chamfer above H and a U chamfer below it, which is the reverse of
 * the KUV arrangement. The spacing serves as the gap.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.ChamferKVU;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.m2m.capture.review.model.specimen.dto.WeldUChamferDTO;
import fr.m2m.capture.review.model.specimen.dto.WeldVChamferDTO;
import fr.m2m.capture.review.specimen.IWeldChamfer;

public class ChamferKVUImpl extends WeldSTSImpl<ChamferKVU> {

	public ChamferKVUImpl(WeldSTS weldSTS, ChamferKVU chamferKVU, Geometrie geometrie) {
		super(weldSTS, chamferKVU, geometrie);
	}

	@Override
	public double getGap() {
		return chamfer.getSpacing();
	}

	@Override
	protected IWeldChamfer createTopChamfer() {
		// The top V height is thickness − H − S/2; with 20, 8 and 2 this gives 11, opened at
		// angle1.
		final double height = getGeometry().getThickness() - chamfer.getH() - (chamfer.getS() / 2);
		return new WeldVChamferDTO(height, chamfer.getAngle1(), isSymmetric());
	}

	@Override
	protected IWeldChamfer createBottomChamfer() {
		// The bottom U height is H − S/2, which is 7 here, with angle2 and radius R; both halves
		// of S are therefore left out.
		final double height = chamfer.getH() - (chamfer.getS() / 2);
		return new WeldUChamferDTO(height, chamfer.getAngle2(), chamfer.getR(), isSymmetric());
	}

}
