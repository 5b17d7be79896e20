/*
 * Holds a single EnumOrigin value, origin, bound to XML by field and null until set.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class SpecimenReference {

    private EnumOrigin origin;

    public EnumOrigin getOrigin() {
        return origin;
    }

    public void setOrigin(EnumOrigin value) {
        this.origin = value;
    }
}
