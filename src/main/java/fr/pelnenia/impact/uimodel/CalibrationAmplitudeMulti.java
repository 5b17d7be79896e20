/*
 * CalibrationAmplitude subclass that adds a BeamBalancing. It is null when the XML has no element
 * for it, so check it before calling getGains.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class CalibrationAmplitudeMulti extends CalibrationAmplitude {

    private BeamBalancing beamBalancing;

    public BeamBalancing getBeamBalancing() {
        return beamBalancing;
    }

    public void setBeamBalancing(BeamBalancing value) {
        this.beamBalancing = value;
    }
}
