/*
 * Models a weld bead as a right triangle whose legs are the back strip's H and L, and derives the
 * bead's angle, hypotenuse and throat from those two legs.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.BackStrip;
import fr.m2m.capture.review.specimen.IWeldBead;

public class BackStripWeldBeadImpl implements IWeldBead {

	private final BackStrip backStrip;
	private final double angle;

	public BackStripWeldBeadImpl(BackStrip backStrip) {
		this.backStrip = backStrip;
		// The angle is computed once, in degrees, while height and length are read from the strip
		// on each call. For example, H=3 and L=4 gives atan(0.75), about 36.87.
		this.angle = Math.toDegrees(Math.atan(backStrip.getH() / backStrip.getL()));
	}

	@Override
	public double getHeight() {
		return backStrip.getH();
	}

	@Override
	public double getLength() {
		return backStrip.getL();
	}

	@Override
	public double getAngle() {
		return angle;
	}

	@Override
	public double getExternalLength() {
		return Math.sqrt(Math.pow(getHeight(), 2) + Math.pow(getLength(), 2));
	}

	@Override
	public double getThroat() {
		final double x = this.getLength();
		// The throat is L·sin(acos(L/hyp)), which equals H·L/hyp, the triangle's altitude; with 3
		// and 4 this gives 4·0.6 = 2.4.
		final double alpha = Math.acos( x/ this.getExternalLength());
		return x * Math.sin(alpha);
	}

}
