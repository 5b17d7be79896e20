/*
 * Holds a single compression factor as an int bound by JAXB through its field. It reads as 0 when
 * the element is missing.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class JobRecording {

    private int factorCompression;

    public int getFactorCompression() {
        return factorCompression;
    }

    public void setFactorCompression(int value) {
        this.factorCompression = value;
    }
}
