/*
 * Immutable U-chamfer whose width is derived from height, angle and radius when it is constructed.
 */
package fr.m2m.capture.review.model.specimen.dto;

import fr.m2m.capture.review.specimen.IWeldUChamfer;

public class WeldUChamferDTO implements IWeldUChamfer {

  private final double width;
  private final double height;
  private final double angle;
  private final double radius;

  public WeldUChamferDTO(double height, double angle, double radius, boolean symmetric) {
    // A symmetric chamfer stores half the given angle: for example, 60 with symmetric=true stores
    // 30. That halved angle is also the one used for the width.
    this(height, symmetric ? angle / 2 : angle, radius);
  }

  private WeldUChamferDTO(double height, double angle, double radius) {
    // The width comes from WeldChamferUtils.computeWeldJChamferWidth using the already adjusted
    // angle, so it is computed once and kept consistent with the stored angle.
    this(WeldChamferUtils.computeWeldJChamferWidth(height, angle, radius), height, angle, radius);
  }

  private WeldUChamferDTO(double width, double height, double angle, double radius) {
    this.width = width;
    this.height = height;
    this.angle = angle;
    this.radius = radius;
  }

  public double getWidth() {
    return this.width;
  }

  public double getHeight() {
    return this.height;
  }

  public double getAngle() {
    return this.angle;
  }

  public double getRadius() {
    return this.radius;
  }

}
