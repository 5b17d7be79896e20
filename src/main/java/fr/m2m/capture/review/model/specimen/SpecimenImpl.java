/*
 * Builds the geometry, weld and material views of a PieceParametrique through ObjectFactory on
 * first request, then caches and reuses each one. The weld is built from the raw weld, the raw
 * geometry and the cached geometry view.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Weld;
import fr.m2m.capture.review.ObjectFactory;
import fr.m2m.capture.review.specimen.IGeometry;
import fr.m2m.capture.review.specimen.IMaterial;
import fr.m2m.capture.review.specimen.ISpecimen;
import fr.m2m.capture.review.specimen.IWeld;

public class SpecimenImpl implements ISpecimen {

	protected final PieceParametrique pieceParametrique;

	private IGeometry geometry;
	private IWeld weld;
	private IMaterial material;

	public SpecimenImpl(final PieceParametrique pieceParametrique) {
		this.pieceParametrique = pieceParametrique;
	}

	@Override
	public IGeometry getGeometry() {
		if (geometry == null) {
			geometry = ObjectFactory.createGeometry(pieceParametrique.getGeometrie());
		}
		return geometry;
	}

	public IWeld getWeld() {
		if (weld == null) {
			final Weld soudure = pieceParametrique.getWeld();
			final Geometrie geometrie = pieceParametrique.getGeometrie();
			// A weld is built only when the piece has one or its geometry is a Nozzle. Otherwise
			// null is returned and, since null is not cached, the check reruns on every call.
			if (soudure != null || geometrie instanceof Nozzle) {
				weld = ObjectFactory.createWeld(soudure, geometrie, getGeometry());
			}
		}
		return weld;
	}

	@Override
	public IMaterial getMaterial() {
		if (material == null) {
			material = ObjectFactory.createMaterial(pieceParametrique.getMateriau());
		}
		return material;
	}

	public String getName() {
		return pieceParametrique.getIdNom();
	}
}
