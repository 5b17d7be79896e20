/*
 * A GeometrieSabot variant holding an angle, three doubles ha, hb and a, and an EnumTypeOnde. JAXB
 * binds these fields together with those inherited from GeometrieSabot.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class SabotIncline extends GeometrieSabot {

    private double angle;
    private double ha;
    private double hb;
    private double a;
    /**
     * Left null, not set to a wave type, when the XML omits it.
     */
    private EnumTypeOnde typeOnde;

    public double getAngle() {
        return angle;
    }

    public void setAngle(double value) {
        this.angle = value;
    }

    public double getHa() {
        return ha;
    }

    public void setHa(double value) {
        this.ha = value;
    }

    public double getHb() {
        return hb;
    }

    public void setHb(double value) {
        this.hb = value;
    }

    public double getA() {
        return a;
    }

    public void setA(double value) {
        this.a = value;
    }

    public EnumTypeOnde getTypeOnde() {
        return typeOnde;
    }

    public void setTypeOnde(EnumTypeOnde value) {
        this.typeOnde = value;
    }
}
