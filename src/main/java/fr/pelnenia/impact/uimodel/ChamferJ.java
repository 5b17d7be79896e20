/*
 * AsymmetricChamfer shape whose s, angle and r are plain doubles with getters and setters. JAXB
 * writes the fields directly and leaves any missing one at 0.0.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class ChamferJ extends AsymmetricChamfer {

    private double s;
    private double angle;
    private double r;

    public double getS() {
        return s;
    }

    public void setS(double value) {
        this.s = value;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double value) {
        this.angle = value;
    }

    public double getR() {
        return r;
    }

    public void setR(double value) {
        this.r = value;
    }
}
