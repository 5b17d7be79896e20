/*
 * A cylinder with length, opening angle and external and internal radii; it reports CYLINDER, so
 * IGeometry.asCylinder casts it instead of returning null.
 */
package fr.m2m.capture.review.specimen;

public interface ICylinder extends IGeometry {

    double getLength();

    double getOpeningAngle();

    double getExternalRadius();

    double getInternalRadius();

    @Override
    default EGeometryType type() {
        return EGeometryType.CYLINDER;
    }
}
