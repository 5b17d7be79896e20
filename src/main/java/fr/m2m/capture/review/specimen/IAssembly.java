package fr.m2m.capture.review.specimen;

/** Two welded geometries (nozzle on a shell, tee). */
public interface IAssembly extends IGeometry {

    IGeometry getMainGeometry();

    IGeometry getSecondaryGeometry();

    double getWeldAngle();

    double getWeldOffset();

    /** The thickness of the main geometry. */
    @Override
    default double getThickness() {
        // An assembly has no thickness of its own, so it delegates to the main geometry.
        return getMainGeometry().getThickness();
    }

    @Override
    default EGeometryType type() {
        return EGeometryType.ASSEMBLY;
    }
}
