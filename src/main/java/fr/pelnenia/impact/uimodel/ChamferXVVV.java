package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class ChamferXVVV extends SymmetricChamfer {

    private double h;
    private double h2;
    private double s;
    private double angle1;
    private double angle2;
    private double angle3;

    public double getH() {
        return h;
    }

    public void setH(double value) {
        this.h = value;
    }

    public double getH2() {
        return h2;
    }

    public void setH2(double value) {
        this.h2 = value;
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

    public double getAngle3() {
        return angle3;
    }

    public void setAngle3(double value) {
        this.angle3 = value;
    }
}
