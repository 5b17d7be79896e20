/*
 * Abstract Geometrie base for the two extruded-profile shapes. It keeps the DXF text and a z
 * range, and JAXB builds Cao2D5Cyl or Cao2D5Plane from the XML's type information.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;

/** Extruded geometry from a DXF profile. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({Cao2D5Cyl.class, Cao2D5Plane.class})
public abstract class Cao2D5 extends Geometrie {

    // Kept as raw text; nothing here parses or validates the DXF.
    private String dxfContent;
    // minZ and maxZ are stored independently; no check keeps minZ below maxZ.
    private double minZ;
    private double maxZ;

    public String getDxfContent() {
        return dxfContent;
    }

    public void setDxfContent(String value) {
        this.dxfContent = value;
    }

    public double getMinZ() {
        return minZ;
    }

    public void setMinZ(double value) {
        this.minZ = value;
    }

    public double getMaxZ() {
        return maxZ;
    }

    public void setMaxZ(double value) {
        this.maxZ = value;
    }
}
