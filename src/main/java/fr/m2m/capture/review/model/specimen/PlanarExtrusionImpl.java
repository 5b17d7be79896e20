/*
 * Read-only IPlanarExtrusion view over a Cao2D5Plane that passes its extrusion dimension through
 * unchanged.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.Cao2D5Plane;
import fr.m2m.capture.review.specimen.IPlanarExtrusion;

public class PlanarExtrusionImpl implements IPlanarExtrusion {

	private final Cao2D5Plane cao2d;

	public PlanarExtrusionImpl(final Cao2D5Plane cao2d) {
		this.cao2d = cao2d;
	}

	public double getDimension() {
		return cao2d.getDimExtrusion();
	}

}
