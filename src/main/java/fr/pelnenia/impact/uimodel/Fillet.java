/*
 * Holds the inner and outer radius of a fillet as plain doubles bound by JAXB fields. A missing
 * element reads as 0.0, and no order between the two radii is enforced.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class Fillet {

    private double innerRadius;
    private double outerRadius;

    public double getInnerRadius() {
        return innerRadius;
    }

    public void setInnerRadius(double value) {
        this.innerRadius = value;
    }

    public double getOuterRadius() {
        return outerRadius;
    }

    public void setOuterRadius(double value) {
        this.outerRadius = value;
    }
}
