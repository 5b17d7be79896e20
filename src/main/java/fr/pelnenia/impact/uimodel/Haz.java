/*
 * Holds an EnumHazType and a width, both settable and bound to XML by field.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class Haz {

    /**
     * Null when absent from the XML, while a missing width reads as 0.0.
     */
    private EnumHazType hazType;
    private double width;

    public EnumHazType getHazType() {
        return hazType;
    }

    public void setHazType(EnumHazType value) {
        this.hazType = value;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double value) {
        this.width = value;
    }
}
