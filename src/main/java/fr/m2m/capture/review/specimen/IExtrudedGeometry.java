/*
 * An extruded geometry given by a DXF profile string and an extrusion, reporting EXTRUDED as its
 * type by default.
 */
package fr.m2m.capture.review.specimen;

public interface IExtrudedGeometry extends IGeometry {

    String getDxfProfile();

    IExtrusion getExtrusion();

    @Override
    default EGeometryType type() {
        return EGeometryType.EXTRUDED;
    }
}
