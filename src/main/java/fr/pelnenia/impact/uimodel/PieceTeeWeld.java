/*
 * Extends Geometrie with seven doubles, l1 to l4, e1, e2 and angle, all bound by JAXB through
 * fields. The class stores them as given: it checks no ranges and derives nothing from them. Each
 * reads as 0.0 when its element is absent.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class PieceTeeWeld extends Geometrie {

    private double l1;
    private double l2;
    private double l3;
    private double l4;
    private double e1;
    private double e2;
    /**
     * No unit is fixed here for angle, and it is read and written unchanged.
     */
    private double angle;

    public double getL1() {
        return l1;
    }

    public void setL1(double value) {
        this.l1 = value;
    }

    public double getL2() {
        return l2;
    }

    public void setL2(double value) {
        this.l2 = value;
    }

    public double getL3() {
        return l3;
    }

    public void setL3(double value) {
        this.l3 = value;
    }

    public double getL4() {
        return l4;
    }

    public void setL4(double value) {
        this.l4 = value;
    }

    public double getE1() {
        return e1;
    }

    public void setE1(double value) {
        this.e1 = value;
    }

    public double getE2() {
        return e2;
    }

    public void setE2(double value) {
        this.e2 = value;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double value) {
        this.angle = value;
    }
}
