package fr.m2m.capture.review.model.specimen.dto;

public final class WeldChamferUtils {

  private WeldChamferUtils() {
    super();
  }

  public static double computeWeldYChamferWidth(double height, double angle) {
    return getOppositeSide(angle, height);
  }

  public static double computeWeldJChamferWidth(double height, double angle, double radius) {
    return radius + getOppositeSide(angle, height - radius);
  }

  /**
   * Computes the length of a right-angled triangle's opposite side.
   *
   * @param angleDeg
   *          the internal angle of the triangle at the axis origin
   * @return the opposite side's length from the provided angle's and the adjacent side length
   */
  private static double getOppositeSide(double angleDeg, double adjacentSide) {
    return Math.tan(Math.toRadians(angleDeg)) * adjacentSide;
  }

}
