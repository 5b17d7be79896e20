/*
 * Adapts a straight chamfer to the shared weld model, where the spacing, used as the gap, is the
 * only value read from it.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.ChamferStraight;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.m2m.capture.review.specimen.IWeldChamfer;

public class ChamferStraightImpl extends WeldSTSImpl<ChamferStraight> {

	public ChamferStraightImpl(WeldSTS weldSTS, ChamferStraight chamferStraight, Geometrie geometrie) {
		super(weldSTS, chamferStraight, geometrie);
	}

	@Override
	public double getGap() {
		return chamfer.getSpacing();
	}

	@Override
	protected IWeldChamfer createTopChamfer() {
		// Returns null here and for the bottom, so this shape builds no chamfer profile on either
		// side.
		return null;
	}

	@Override
	protected IWeldChamfer createBottomChamfer() {
		return null;
	}

}
