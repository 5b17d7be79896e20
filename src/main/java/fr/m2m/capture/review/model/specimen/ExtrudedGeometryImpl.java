/*
 * Wraps a Cao2D5 profile: the DXF content is returned as is and the thickness is the Z extent. The
 * extrusion is built by ObjectFactory on first request and then cached.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.m2m.capture.review.ObjectFactory;
import fr.m2m.capture.review.specimen.IExtrudedGeometry;
import fr.m2m.capture.review.specimen.IExtrusion;

public class ExtrudedGeometryImpl implements IExtrudedGeometry {

	private final Cao2D5 geometry;
	private IExtrusion extrusion;

	public ExtrudedGeometryImpl(final Cao2D5 geometry) {
		this.geometry = geometry;
	}

	public String getDxfProfile() {
		return geometry.getDxfContent();
	}

	public IExtrusion getExtrusion() {
		// Built lazily on first call; if the factory returns null, it is called again on the next
		// request.
		if (extrusion == null) {
			extrusion = ObjectFactory.creatExtrusion(geometry);
		}
		return extrusion;
	}

	public double getThickness() {
		// The thickness spans minZ to maxZ. For example, -5 to 15 gives 20.
		return geometry.getMaxZ() - geometry.getMinZ();
	}

}
