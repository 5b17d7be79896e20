/*
 * Holds the probe description of a Transducer: its configuration, its dicing and a central
 * frequency.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Probe. */
@XmlAccessorType(XmlAccessType.FIELD)
public class Sonde {

    /**
     * ImpactTools tests the subclass of this value to tell TRL probes from pitch-catch probes.
     */
    private ConfigurationSonde configurationSonde;
    /**
     * The subclass sets the element grid: DecMultiMatriciel gives rows by columns,
     * DecMultiLineaire gives one row, and anything else gives a single element.
     */
    private Decoupage decoupage;
    private double freqCentrale;

    public ConfigurationSonde getConfigurationSonde() {
        return configurationSonde;
    }

    public void setConfigurationSonde(ConfigurationSonde value) {
        this.configurationSonde = value;
    }

    public Decoupage getDecoupage() {
        return decoupage;
    }

    public void setDecoupage(Decoupage value) {
        this.decoupage = value;
    }

    public double getFreqCentrale() {
        return freqCentrale;
    }

    public void setFreqCentrale(double value) {
        this.freqCentrale = value;
    }
}
