/*
 * Immutable 3-D vector: mult and add return new instances and never change this one.
 */
package fr.m2m.capture.review.geom;

import fr.m2m.capture.review.geometry.IVector;

public class VectorDTO implements IVector {

    private final double x;
    private final double y;
    private final double z;

    public VectorDTO(double x, double y, double z) {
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

    @Override
    public VectorDTO mult(double factor) {
        // Scales each component, so (1, 2, 3) times 2 gives (2, 4, 6).
        return new VectorDTO(x * factor, y * factor, z * factor);
    }

    /**
     * Component-wise sum, so (1, 2, 3) plus (1, 0, -1) gives (2, 2, 2).
     */
    public VectorDTO add(IVector v) {
        return new VectorDTO(x + v.getX(), y + v.getY(), z + v.getZ());
    }
}
