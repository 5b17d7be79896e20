/*
 * Cao2D5 subclass adding one extrusion dimension to the shared DXF profile and z range; it reads
 * 0.0 when the XML omits it.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class Cao2D5Plane extends Cao2D5 {

    private double dimExtrusion;

    public double getDimExtrusion() {
        return dimExtrusion;
    }

    public void setDimExtrusion(double value) {
        this.dimExtrusion = value;
    }
}
