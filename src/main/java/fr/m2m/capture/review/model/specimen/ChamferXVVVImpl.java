/*
 * Adapts a ChamferXVVV record to the weld model. The superclass receives the weld, chamfer and
 * geometry, and this class supplies the two chamfer builders: a paired top chamfer and a single
 * bottom V chamfer. Their heights come from the chamfer's H, H2 and S values and the geometry
 * thickness.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.ChamferXVVV;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.m2m.capture.review.model.specimen.dto.WeldPairChamferDTO;
import fr.m2m.capture.review.model.specimen.dto.WeldVChamferDTO;
import fr.m2m.capture.review.specimen.IWeldChamfer;

public class ChamferXVVVImpl extends WeldSTSImpl<ChamferXVVV> {

	public ChamferXVVVImpl(final WeldSTS weldSTS, final ChamferXVVV chamfer, final Geometrie geometrie) {
		super(weldSTS, chamfer, geometrie);
	}

	public double getGap() {
		return chamfer.getSpacing();
	}

	@Override
	protected IWeldChamfer createTopChamfer() {
		// The outer part of the top pair spans the thickness above H. For example, thickness 20
		// and H 12 give 8.
		final double h1 = getGeometry().getThickness() - chamfer.getH();
		final WeldVChamferDTO outterChamfer = new WeldVChamferDTO(h1, chamfer.getAngle1(), isSymmetric());

		// The inner part is H less H2 less half of S. For example, H 12, H2 5 and S 2 give 6.
		final double h2 = chamfer.getH() - chamfer.getH2() - chamfer.getS() / 2d;
		final WeldVChamferDTO innerChamfer = new WeldVChamferDTO(h2, chamfer.getAngle2(), isSymmetric());
		// The inner chamfer is passed first and the outer one second.
		return new WeldPairChamferDTO<>(innerChamfer, outterChamfer);
	}

	@Override
	protected IWeldChamfer createBottomChamfer() {
		// The bottom height is H2 less half of S. For example, H2 5 and S 2 give 4.
		final double h2 = chamfer.getH2() - chamfer.getS() / 2d;
		return new WeldVChamferDTO(h2, chamfer.getAngle3(), isSymmetric());
	}
}
