/*
 * AsymmetricChamfer shape carrying s and angle as plain doubles. JAXB binds them by field and
 * leaves 0.0 for a missing element.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class ChamferY extends AsymmetricChamfer {

    private double s;
    private double angle;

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
}
