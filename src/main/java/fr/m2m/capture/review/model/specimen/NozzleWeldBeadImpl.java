/*
 * Models a nozzle weld bead with right-triangle relations. The external length from the record is
 * the hypotenuse and the internal length from ImpactTools is the adjacent side. The angle is their
 * arccosine and the height is the opposite side.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.review.specimen.IWeldBead;

public class NozzleWeldBeadImpl implements IWeldBead {

	private final NozzleWeld nozzleWeld;
	private final Nozzle nozzle;

	public NozzleWeldBeadImpl(final NozzleWeld nozzleWeld, final Nozzle nozzle) {
		this.nozzleWeld = nozzleWeld;
		this.nozzle = nozzle;
	}

	public double getHeight() {
		// For example, external length 10 and internal length 6 give an angle of acos(0.6), about
		// 53.13 degrees, and a height of about 8.
		return getExternalLength() * Math.sin(Math.toRadians(getAngle()));
	}

	public double getLength() {
		return ImpactTools.computeNozzleWeldInternalLength(nozzleWeld, nozzle);
	}

	public double getAngle() {
		// If the internal length exceeds the external length, Math.acos returns NaN, which then
		// also reaches getHeight.
		return Math.toDegrees(Math.acos(getLength() / getExternalLength()));
	}

	public double getExternalLength() {
		return nozzleWeld.getLength();
	}

	public double getThroat() {
		return nozzleWeld.getThroat();
	}
}
