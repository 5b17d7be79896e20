/*
 * Abstract base of amplitude calibrations that share an on flag and a Dac. The XML's type
 * information must name one of the XmlSeeAlso subclasses for JAXB to build it.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({AVG.class, CalibrationAmplitudeMono.class, CalibrationAmplitudeMulti.class})
public abstract class CalibrationAmplitude {

    // Reads false when the element is absent.
    private boolean on;
    private Dac dac;

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean value) {
        this.on = value;
    }

    public Dac getDac() {
        return dac;
    }

    public void setDac(Dac value) {
        this.dac = value;
    }
}
