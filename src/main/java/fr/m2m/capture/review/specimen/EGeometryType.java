/*
 * The four geometry kinds that IGeometry.type() returns and that asAssembly and asCylinder test
 * before casting.
 */
package fr.m2m.capture.review.specimen;

public enum EGeometryType {
    PLANE,
    CYLINDER,
    ASSEMBLY,
    EXTRUDED
}
