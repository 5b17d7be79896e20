/*
 * A threshold made of a double level and an EnumThresholdType; when unset, the level is 0.0 and
 * the type is null, both bound to XML by field.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class Threshold {

    private double level;
    private EnumThresholdType type;

    public double getLevel() {
        return level;
    }

    public void setLevel(double value) {
        this.level = value;
    }

    public EnumThresholdType getType() {
        return type;
    }

    public void setType(EnumThresholdType value) {
        this.type = value;
    }
}
