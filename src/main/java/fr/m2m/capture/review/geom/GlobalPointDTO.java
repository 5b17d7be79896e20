/*
 * Immutable 3-D point in global specimen coordinates; reference frames use it as their origin.
 */
package fr.m2m.capture.review.geom;

/**
 * A 3-D point in the global (specimen) coordinates.
 */
public class GlobalPointDTO {

    /**
     * Set once in the constructor; nothing changes them afterwards.
     */
    private final double x;
    private final double y;
    private final double z;

    public GlobalPointDTO(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
