/*
 * Chamfer of a V weld, its width derived once from height and angle.
 */
package fr.m2m.capture.review.model.specimen.dto;

import fr.m2m.capture.review.specimen.IWeldChamfer;

public class WeldVChamferDTO implements IWeldChamfer {

  private final double width;
  private final double height;
  private final double angle;

  public WeldVChamferDTO(double height, double angle, boolean symmetric) {
    // A symmetric chamfer halves the given angle: 60 with symmetric true stores 30.
    this(height, symmetric ? angle / 2 : angle);
  }

  private WeldVChamferDTO(double height, double angle) {
    // Width is computed from the stored, possibly halved, angle.
    this.width = WeldChamferUtils.computeWeldYChamferWidth(height, angle);
    this.height = height;
    this.angle = angle;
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

}
