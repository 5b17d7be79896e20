/*
 * A CalibrationAmplitude holding one ConfigurationAVG; with field access JAXB fills
 * configurationAVG directly, and the field stays null when its element is absent.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class AVG extends CalibrationAmplitude {

    private ConfigurationAVG configurationAVG;

    public ConfigurationAVG getConfigurationAVG() {
        return configurationAVG;
    }

    public void setConfigurationAVG(ConfigurationAVG value) {
        this.configurationAVG = value;
    }
}
