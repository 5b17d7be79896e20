/*
 * Holds two doubles, hc and a, for a tee weld chamfer; they are bound to XML by field and stay 0.0
 * when the document omits them.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class TeeWeldChamfer {

    private double hc;
    private double a;

    public double getHc() {
        return hc;
    }

    public void setHc(double value) {
        this.hc = value;
    }

    public double getA() {
        return a;
    }

    public void setA(double value) {
        this.a = value;
    }
}
