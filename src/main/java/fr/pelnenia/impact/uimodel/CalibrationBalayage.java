/*
 * CalibrationTirs subclass tying a calibration to one Balayage. Because Balayage is abstract, the
 * XML must name the sweep's concrete subclass.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class CalibrationBalayage extends CalibrationTirs {

    private Balayage balayage;

    public Balayage getBalayage() {
        return balayage;
    }

    public void setBalayage(Balayage value) {
        this.balayage = value;
    }
}
