/*
 * Associates a gate id with two ColorMap references, read and written by JAXB through the fields.
 * Either map is null when its element is absent. gateId falls back to 0, which, being neither 31
 * nor 32, counts as an ordinary gate index.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Palettes of a gate. */
@XmlAccessorType(XmlAccessType.FIELD)
public class GatePalette {

    /** 31 for the synchronisation gate, 32 for the digitization gate, otherwise the gate index. */
    private int gateId;
    /**
     * Independent of depthColorMap, so a gate can carry one map without the other.
     */
    private ColorMap tofColorMap;
    private ColorMap depthColorMap;

    public int getGateId() {
        return gateId;
    }

    public void setGateId(int value) {
        this.gateId = value;
    }

    public ColorMap getTofColorMap() {
        return tofColorMap;
    }

    public void setTofColorMap(ColorMap value) {
        this.tofColorMap = value;
    }

    public ColorMap getDepthColorMap() {
        return depthColorMap;
    }

    public void setDepthColorMap(ColorMap value) {
        this.depthColorMap = value;
    }
}
