/*
 * Exposes a TFM area's geometry from an FTP record: its size, skew, pixel steps, centre depth and
 * tilt. Tilt is the lateral offset divided by the inspected surface's radius. The radius is finite
 * only on a cylinder scanned along THETA with a matching transducer orientation; everywhere else
 * it is infinite, which makes the tilt zero.
 */
package fr.m2m.capture.review;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.FTP;
import fr.m2m.capture.review.salvo.ITfmArea;
import fr.m2m.capture.review.scan.EAxisDirection;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.specimen.EGeometryType;
import fr.m2m.capture.review.transducer.ITransducer;

public class TfmAreaImpl
	extends ATfmAreaImpl
	implements ITfmArea {

	private final FTP ftp;
	private final ITransducer transducer;
	private final IScan scan;
	final double amplitudeFidelity;

	public TfmAreaImpl(
			FTP ftp,
			ITransducer transducer,
			IScan scan,
			double amplitudeFidelity) {
		this.ftp = ftp;
		this.transducer = transducer;
		this.scan = scan;
		this.amplitudeFidelity = amplitudeFidelity;
	}

	/*
	 * API
	 */
	@Override
	public double getWidth() {
		return ftp.getLargeur();
	}

	@Override
	public double getHeight() {
		return ftp.getHauteur();
	}

	@Override
	public double getSkew() {
		return ftp.getSkewAngle();
	}

	@Override
	public double getTilt() {
		// Converts offset/radius in radians to degrees, e.g. offset 10 and radius 100 give 0.1
		// rad, about 5.73°. An infinite radius gives 0.
		return Math.toDegrees(getOffset()/getRadius());
	}

	@Override
	public double getHorizontalStep() {
		// The pixels span the full width edge to edge, so there are count-1 intervals, e.g. width
		// 20 with 11 pixels gives a step of 2.
		return getWidth()/(ftp.getFtpInfo().getCountOfPixelX()-1);
	}

	@Override
	public double getVerticalStep() {
		return getHeight()/(ftp.getFtpInfo().getCountOfPixelY()-1);
	}

	@Override
	public double getAmplitudeFidelity() {
		return amplitudeFidelity;
	}




	/*
	 * Implementation related details
	 */

	@Override
	protected double getOffset() {
		return ftp.getOffsetX();
	}

	@Override
	protected double getDepth() {
		// Returns the depth of the area's centre, e.g. with origin TOP, depth 30 and height 10 it
		// returns 35.
		switch (ftp.getOrigin()) {
		case TOP: {
			return ftp.getProfondeur()+ftp.getHauteur()/2.; 
		}
		case CENTER: { 
			return ftp.getProfondeur(); 
		}
		// No support for any other origin...
		default:
			throw new UnsupportedOperationException();
		}
	}

	@Override
	protected double getRadius() {
		// Curvature applies only when THETA is the main axis with orientation 0 or 180 (mod 180),
		// or the second axis with orientation 90 (mod 180).
		if (scan.getInspectedGeometry(transducer).type()==EGeometryType.CYLINDER
				&& ((scan.getMainAxisDirection()==EAxisDirection.THETA && MathUtil.modulo(scan.getTransducerOrientation(transducer),0,180)==0)
						||	(scan.getSecondAxisDirection()==EAxisDirection.THETA && MathUtil.modulo(scan.getTransducerOrientation(transducer),0,180)==90)))
		{
			return scan.getInspectedGeometry(transducer).asCylinder().getExternalRadius();
		} else {
			// Everybody is flat here
			return Double.POSITIVE_INFINITY;
		}
	}
}
