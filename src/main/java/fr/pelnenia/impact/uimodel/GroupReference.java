/*
 * Holds scan and index offsets that JAXB fills through field access. The class exposes getters but
 * no setters, so Java code only reads these values.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class GroupReference {

    private double scanOffset;
    private double indexOffset;

    public double getScanOffset() {
        return scanOffset;
    }

    public double getIndexOffset() {
        return indexOffset;
    }
}
