/*
 * A plate geometry with length and width, reporting PLANE as its type by default.
 */
package fr.m2m.capture.review.specimen;

public interface IPlane extends IGeometry {

    double getLength();

    double getWidth();

    @Override
    default EGeometryType type() {
        return EGeometryType.PLANE;
    }
}
