/*
 * Read-only IMaterial view over a Materiau: getLWSpeed reads getVitesseOndeL and getSWSpeed reads
 * getVitesseOndeT. Density and name (getIdNom) pass through unchanged.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.Materiau;
import fr.m2m.capture.review.specimen.IMaterial;

public class MaterialImpl implements IMaterial {

	private final Materiau materiau;

	public MaterialImpl(final Materiau materiau) {
		this.materiau = materiau;
	}

	public double getLWSpeed() {
		return materiau.getVitesseOndeL();
	}

	public double getSWSpeed() {
		return materiau.getVitesseOndeT();
	}

	public double getDensity() {
		return materiau.getDensity();
	}

	public String getName() {
		return materiau.getIdNom();
	}
}
