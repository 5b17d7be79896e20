/*
 * Holds one Rafales object for a calibration, bound by field; it is null when the XML has no
 * element for it.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class Calibration {

    private Rafales rafales;

    public Rafales getRafales() {
        return rafales;
    }

    public void setRafales(Rafales value) {
        this.rafales = value;
    }
}
