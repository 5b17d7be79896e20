/*
 * Holds two double dimensions, h and l, which JAXB reads and writes through the fields; both stay
 * 0.0 when their elements are absent.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class BackStrip {

    private double h;
    private double l;

    public double getH() {
        return h;
    }

    public void setH(double value) {
        this.h = value;
    }

    public double getL() {
        return l;
    }

    public void setL(double value) {
        this.l = value;
    }
}
