/*
 * Describes the ATFM inspection zone as an area, taking its size, offset and depth from the ATFM
 * model. Its pixel steps come from the zone's pixel counts, and its tilt comes from the specimen
 * curvature.
 */
package fr.m2m.capture.review;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.m2m.capture.review.salvo.ITfmArea;
import fr.m2m.capture.review.scan.EAxisDirection;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.specimen.EGeometryType;
import fr.m2m.capture.review.transducer.ITransducer;

public class AtfmSpecimenAreaImpl extends ATfmAreaImpl implements ITfmArea {

  private final ATFM         atfm;
  private final ITransducer  transducer;
  private final IScan        scan;
  private final double       amplitudeFidelity;

  public AtfmSpecimenAreaImpl(ATFM atfm, ITransducer transducer, IScan scan, double amplitudeFidelity) {
    this.atfm = atfm;
    this.transducer = transducer;
    this.scan = scan;
    this.amplitudeFidelity = amplitudeFidelity;
  }

  @Override
  public double getSkew() {
    return 0.0;
  }

  @Override
  public double getTilt() {
    // Offset divided by radius is the angle in radians along the cylinder: offset 10 and radius
    // 100 give 0.1 rad, about 5.73 degrees, while an infinite radius gives 0.
    return Math.toDegrees(getOffset() / getRadius());
  }

  @Override
  public double getWidth() {
    return atfm.getZoneInspectionWidth();
  }

  @Override
  public double getHeight() {
    return atfm.getZoneInspectionHeight();
  }

  @Override
  public double getHorizontalStep() {
    // The width spans countOfPixelX - 1 intervals, so the edge pixels lie on the zone borders.
    return getWidth() / (atfm.getZoneInspectionFtpInfo().getCountOfPixelX() - 1);
  }

  @Override
  public double getVerticalStep() {
    return getHeight() / (atfm.getZoneInspectionFtpInfo().getCountOfPixelY() - 1);
  }

  @Override
  protected double getOffset() {
    return atfm.getZoneInspectionXOffset();
  }

  @Override
  protected double getDepth() {
    return atfm.getZoneInspectionDepth();
  }

  @Override
  protected double getRadius() {
    // Curvature applies only to a cylinder scanned around its axis: THETA on the main axis with
    // the orientation at 0 modulo 180, or THETA on the second axis with it at 90. Otherwise the
    // surface is treated as flat.
    if(scan.getInspectedGeometry(this.transducer).type() == EGeometryType.CYLINDER && (scan.getMainAxisDirection() == EAxisDirection.THETA && MathUtil.modulo(scan.getTransducerOrientation(this.transducer), 0.0, 180.0) == 0.0 || scan.getSecondAxisDirection() == EAxisDirection.THETA && MathUtil.modulo(scan.getTransducerOrientation(this.transducer), 0.0, 180.0) == 90.0)) {
      return scan.getInspectedGeometry(this.transducer).asCylinder().getExternalRadius();
    } else {
      return Double.POSITIVE_INFINITY;
    }
  }

  @Override
  public double getAmplitudeFidelity() {
    return amplitudeFidelity;
  }
}
