/*
 * Holds the settings of a dual (TRL) wedge: a roof angle, a squint, a gap and the element
 * numbering mode.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class WedgeTRL {

    private double roofAngle;
    private double squint;
    private double gap;
    /**
     * For a TRL probe, any value other than INDEPENDANT, null included, makes ImpactTools number
     * reception elements after emission ones. With 16 elements per half, reception numbers run
     * from 16 to 31.
     */
    private EnumNumberingDual numberingMode;

    public double getRoofAngle() {
        return roofAngle;
    }

    public void setRoofAngle(double value) {
        this.roofAngle = value;
    }

    public double getSquint() {
        return squint;
    }

    public void setSquint(double value) {
        this.squint = value;
    }

    public double getGap() {
        return gap;
    }

    public void setGap(double value) {
        this.gap = value;
    }

    public EnumNumberingDual getNumberingMode() {
        return numberingMode;
    }

    public void setNumberingMode(EnumNumberingDual value) {
        this.numberingMode = value;
    }
}
