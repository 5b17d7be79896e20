/*
 * Adapts a J chamfer to the shared weld model. The gap is the chamfer's spacing, and only a
 * U-shaped top chamfer is built.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.ChamferJ;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.m2m.capture.review.model.specimen.dto.WeldUChamferDTO;
import fr.m2m.capture.review.specimen.IWeldChamfer;

public class ChamferJImpl extends WeldSTSImpl<ChamferJ> {

	public ChamferJImpl(WeldSTS weldSTS, ChamferJ chamferJ, Geometrie geometrie) {
		super(weldSTS, chamferJ, geometrie);
	}

	@Override
	public double getGap() {
		return chamfer.getSpacing();
	}

	@Override
	protected IWeldChamfer createTopChamfer() {
		// The U chamfer spans the thickness less S (for example 20 − 2 = 18) and takes the
		// chamfer's angle and radius R.
		return new WeldUChamferDTO(getGeometry().getThickness() - chamfer.getS(),
				chamfer.getAngle(), chamfer.getR(), isSymmetric());
	}

	@Override
	protected IWeldChamfer createBottomChamfer() {
		// Returns null, so this shape builds no bottom chamfer.
		return null;
	}



}
