/*
 * Extends Geometrie with a nozzle built from two CylindreExterne parts, a nozzle angle, a Fillet
 * and a control type, all bound by JAXB through fields. controlType has a getter but no setter, so
 * only field binding sets it, while the other parts can be replaced through setters. Object parts
 * stay null when their elements are absent, and nozzleAngle falls back to 0.0.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class Nozzle extends Geometrie {

    private EnumControlType controlType;
    private CylindreExterne firstCylinder;
    private CylindreExterne secondCylinder;
    private double nozzleAngle;
    private Fillet fillet;

    public EnumControlType getControlType() {
        return controlType;
    }

    public CylindreExterne getFirstCylinder() {
        return firstCylinder;
    }

    public void setFirstCylinder(CylindreExterne value) {
        this.firstCylinder = value;
    }

    public CylindreExterne getSecondCylinder() {
        return secondCylinder;
    }

    public void setSecondCylinder(CylindreExterne value) {
        this.secondCylinder = value;
    }

    public double getNozzleAngle() {
        return nozzleAngle;
    }

    public void setNozzleAngle(double value) {
        this.nozzleAngle = value;
    }

    public Fillet getFillet() {
        return fillet;
    }

    public void setFillet(Fillet value) {
        this.fillet = value;
    }
}
