/*
 * SymmetricChamfer shape with six doubles and getters but no setters. Its values come only from
 * unmarshalling, which writes the fields directly, and an instance built in Java reports 0.0 for
 * all six.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class ChamferDoubleU extends SymmetricChamfer {

    private double h2;
    private double s;
    private double angle1;
    private double r1;
    private double angle2;
    private double r2;

    public double getH2() {
        return h2;
    }

    public double getS() {
        return s;
    }

    public double getAngle1() {
        return angle1;
    }

    public double getR1() {
        return r1;
    }

    public double getAngle2() {
        return angle2;
    }

    public double getR2() {
        return r2;
    }
}
