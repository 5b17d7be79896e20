/*
 * 3-D vector: its components and scaling by a factor.
 */
package fr.m2m.capture.review.geometry;

/**
 * A 3-D vector.
 */
public interface IVector {

    double getX();

    double getY();

    double getZ();

    IVector mult(double factor);
}
