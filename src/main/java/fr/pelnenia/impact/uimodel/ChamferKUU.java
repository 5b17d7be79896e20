package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class ChamferKUU extends AsymmetricChamfer {

    private double h;
    private double s;
    private double angle1;
    private double r1;
    private double angle2;
    private double r2;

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

    public double getR1() {
        return r1;
    }

    public void setR1(double value) {
        this.r1 = value;
    }

    public double getAngle2() {
        return angle2;
    }

    public void setAngle2(double value) {
        this.angle2 = value;
    }

    public double getR2() {
        return r2;
    }

    public void setR2(double value) {
        this.r2 = value;
    }
}
