/*
 * Builds a single U weld chamfer on the top side from the chamfer record and the plate geometry,
 * with no bottom chamfer.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.ChamferU;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.m2m.capture.review.model.specimen.dto.WeldUChamferDTO;
import fr.m2m.capture.review.specimen.IWeldChamfer;

public class ChamferUImpl extends WeldSTSImpl<ChamferU> {

	public ChamferUImpl(WeldSTS weldSTS, ChamferU chamferU, Geometrie geometrie) {
		super(weldSTS, chamferU, geometrie);
	}

	@Override
	public double getGap() {
		return chamfer.getSpacing();
	}

	@Override
	protected IWeldChamfer createTopChamfer() {
		// The U spans the whole thickness except S. Thickness 20 and S 2 give a height of 18.
		return new WeldUChamferDTO(getGeometry().getThickness() - chamfer.getS(), chamfer.getAngle(), chamfer.getR(),
				isSymmetric());
	}

	@Override
	protected IWeldChamfer createBottomChamfer() {
		return null;
	}

}
