/*
 * Describes one gate by its synchronisation type, detection mode, Range and Threshold, all bound
 * by JAXB through fields. The same type also serves as the synchronisation gate held by Portes.
 * Each object part is null when its element is absent, so callers check range and threshold before
 * reading them.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Gate. */
@XmlAccessorType(XmlAccessType.FIELD)
public class Porte {

    private EnumTypeSynchronisation synchronisation;
    private EnumModeDetection detection;
    private Range range;
    private Threshold threshold;

    public EnumTypeSynchronisation getSynchronisation() {
        return synchronisation;
    }

    public void setSynchronisation(EnumTypeSynchronisation value) {
        this.synchronisation = value;
    }

    public EnumModeDetection getDetection() {
        return detection;
    }

    public void setDetection(EnumModeDetection value) {
        this.detection = value;
    }

    public Range getRange() {
        return range;
    }

    public void setRange(Range value) {
        this.range = value;
    }

    public Threshold getThreshold() {
        return threshold;
    }

    public void setThreshold(Threshold value) {
        this.threshold = value;
    }
}
