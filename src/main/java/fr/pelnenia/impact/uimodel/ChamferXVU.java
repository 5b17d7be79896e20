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

    public void setH(double value) {
        this.h = value;
    }

    public double getS() {
        return s;
    }

    public void setS(double value) {
        this.s = value;
    }

    public double getAngle1() {
        return angle1;
    }

    public void setAngle1(double value) {
        this.angle1 = value;
    }

    public double getAngle2() {
        return angle2;
    }

    public void setAngle2(double value) {
        this.angle2 = value;
    }

    public double getR() {
        return r;
    }

    public void setR(double value) {
        this.r = value;
    }
}
