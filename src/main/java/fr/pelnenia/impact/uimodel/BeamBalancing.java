/*
 * Holds one list of Double gains, which JAXB fills through the field.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

import java.util.ArrayList;
import java.util.List;

/** Beam balancing gains (dB), one per shot. */
@XmlAccessorType(XmlAccessType.FIELD)
public class BeamBalancing {

    private List<Double> gains;

    /**
     * The list is created empty on the first call and returned live. With no setter, callers
     * change the gains by editing this list.
     */
    public List<Double> getGains() {
        if (gains == null) {
            gains = new ArrayList<>();
        }
        return gains;
    }
}
