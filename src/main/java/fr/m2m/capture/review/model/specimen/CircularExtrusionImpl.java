/*
 * Read-only ICircularExtrusion view over a Cao2D5Cyl that passes its angular sector and revolution
 * radius through unchanged.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.m2m.capture.review.specimen.ICircularExtrusion;

public class CircularExtrusionImpl implements ICircularExtrusion {

	private final Cao2D5Cyl cao2d;

	public CircularExtrusionImpl(final Cao2D5Cyl cao2d) {
		this.cao2d = cao2d;
	}

	public double getAngularDimension() {
		return cao2d.getSecteurAngulaire();
	}

	public double getRevolutionRadius() {
		return cao2d.getRayonRevol();
	}
}
