/*
 * Immutable local point; translating it builds a new point and leaves this one unchanged.
 */
package fr.m2m.capture.review.geom;

import fr.m2m.capture.review.geometry.ILocalPoint;
import fr.m2m.capture.review.geometry.IVector;

public class LocalPointDTO implements ILocalPoint {

    private final double x;
    private final double y;
    private final double z;

    public LocalPointDTO(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    @Override
    public double getZ() {
        return z;
    }

    /**
     * Adds component by component: (1, 2, 3) plus (0.5, 0, -1) gives (1.5, 2, 2).
     */
    @Override
    public ILocalPoint add(IVector v) {
        return new LocalPointDTO(x + v.getX(), y + v.getY(), z + v.getZ());
    }
}
