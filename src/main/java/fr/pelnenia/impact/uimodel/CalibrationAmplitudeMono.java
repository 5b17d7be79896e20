/*
 * CalibrationAmplitude subclass that adds an EnumDisplayDac display mode to the inherited on flag
 * and Dac; the mode is null when the XML omits it.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class CalibrationAmplitudeMono extends CalibrationAmplitude {

    private EnumDisplayDac displayDacMode;

    public EnumDisplayDac getDisplayDacMode() {
        return displayDacMode;
    }

    public void setDisplayDacMode(EnumDisplayDac value) {
        this.displayDacMode = value;
    }
}
