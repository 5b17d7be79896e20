/*
 * SymmetricChamfer shape without setters: only unmarshalling fills its five doubles, through field
 * access. An instance built in Java reports 0.0 everywhere.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class ChamferXVU extends SymmetricChamfer {

    private double h;
    private double s;
    private double angle1;
    private double angle2;
    private double r;

    public double getH() {
        return h;
    }

    public double getS() {
        return s;
    }

    public double getAngle1() {
        return angle1;
    }

    public double getAngle2() {
        return angle2;
    }

    public double getR() {
        return r;
    }
}
