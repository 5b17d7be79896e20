package fr.m2m.capture.review.specimen;

public interface IGeometry {

    double getThickness();

    EGeometryType type();

    /** This geometry as an assembly, or null if it is of another type. */
    default IAssembly asAssembly() {
        return type() == EGeometryType.ASSEMBLY ? (IAssembly) this : null;
    }

    /** This geometry as a cylinder, or null if it is of another type. */
    default ICylinder asCylinder() {
        return type() == EGeometryType.CYLINDER ? (ICylinder) this : null;
    }
}
