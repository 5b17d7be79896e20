/*
 * Adapts a Haz record to IHaz, passing the width through. It translates the record's hazard-type
 * enum into EHazType on first request, then caches it.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.EnumHazType;
import fr.pelnenia.impact.uimodel.Haz;
import fr.m2m.capture.review.specimen.EHazType;
import fr.m2m.capture.review.specimen.IHaz;

public class HazImpl implements IHaz {

	private final Haz haz;
	private EHazType type;

	public HazImpl(final Haz haz) {
		this.haz = haz;
	}

	public EHazType getType() {
		if (type == null) {
			type = convertType(haz.getHazType());
		}
		return type;
	}

	public double getWidth() {
		return haz.getWidth();
	}

	private EHazType convertType(final EnumHazType hazType) {
		// Only STRAIGHT and ALONG_BEVEL map, with ALONG_BEVEL becoming CHAMFER; any other constant
		// throws UnsupportedOperationException. A null type makes the switch throw
		// NullPointerException.
		switch (hazType) {
			case STRAIGHT:
				return EHazType.STRAIGHT;
			case ALONG_BEVEL:
				return EHazType.CHAMFER;
			default:
				throw new UnsupportedOperationException();
		}
	}

}
