package fr.m2m.capture.review.geometry;

/**
 * A 3-D point in a local reference (probe, zone, raypath).
 */
public interface ILocalPoint {

    double getX();

    double getY();

    double getZ();

    /**
     * @return this point translated by the given vector
     */
    ILocalPoint add(IVector v);
}
