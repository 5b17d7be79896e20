/*
 * Exposes a CylindreExterne through ICylinder, passing length, angular sector, external radius and
 * thickness straight through and deriving the internal radius.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.m2m.capture.review.specimen.ICylinder;

public class CylinderImpl implements ICylinder {

	private final CylindreExterne cylindreExterne;

	public CylinderImpl(final CylindreExterne cylindreExterne) {
		this.cylindreExterne = cylindreExterne;
	}

	@Override
	public double getLength() {
		return cylindreExterne.getLongueur();
	}

	public double getOpeningAngle() {
		return cylindreExterne.getSecteurAngulaire();
	}

	@Override
	public double getExternalRadius() {
		return cylindreExterne.getRayonExterne();
	}

	public double getInternalRadius() {
		// Derived rather than stored: the external radius less the thickness. For example, radius
		// 50 and thickness 8 give 42.
		return getExternalRadius() - getThickness();
	}

	@Override
	public double getThickness() {
		return cylindreExterne.getEpaisseur();
	}
}
