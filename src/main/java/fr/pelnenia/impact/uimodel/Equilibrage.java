/*
 * Holds per-channel balancing data as three lists that JAXB fills directly through the fields.
 * Each getter creates an empty list on its first call, so callers never receive null. Callers add
 * entries to the returned live list, since the class has no setters.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

import java.util.ArrayList;
import java.util.List;

/** Element balancing of a probe. */
@XmlAccessorType(XmlAccessType.FIELD)
public class Equilibrage {

    private List<Double> amplicationParVoie;
    /**
     * Holds channel numbers, not per-channel flags. An absent XML element leaves this null until
     * the getter runs.
     */
    private List<Integer> disabledChannels;
    private List<Integer> defectiveChannels;

    public List<Double> getAmplicationParVoie() {
        if (amplicationParVoie == null) {
            amplicationParVoie = new ArrayList<>();
        }
        return amplicationParVoie;
    }

    public List<Integer> getDisabledChannels() {
        if (disabledChannels == null) {
            disabledChannels = new ArrayList<>();
        }
        return disabledChannels;
    }

    public List<Integer> getDefectiveChannels() {
        if (defectiveChannels == null) {
            defectiveChannels = new ArrayList<>();
        }
        return defectiveChannels;
    }
}
