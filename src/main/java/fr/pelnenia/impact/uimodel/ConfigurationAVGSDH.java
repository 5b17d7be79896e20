/*
 * ConfigurationAVG subclass carrying a depth and a diameter as plain doubles. JAXB writes them by
 * field, and a missing element leaves 0.0.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class ConfigurationAVGSDH extends ConfigurationAVG {

    private double depth;
    private double diameter;

    public double getDepth() {
        return depth;
    }

    public void setDepth(double value) {
        this.depth = value;
    }

    public double getDiameter() {
        return diameter;
    }

    public void setDiameter(double value) {
        this.diameter = value;
    }
}
