/*
 * Colour palettes of one salvo: an amplitude ColorMap and a list of gate palettes.
 * ImpactTools.findSalvoPalette picks the first entry whose salvoId matches, and findGatePalette
 * then searches its gates by gateId.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

import java.util.ArrayList;
import java.util.List;

/** Palettes of a salvo, kept in {@link LayoutAcquisition#getSalvoPalette()}. */
@XmlAccessorType(XmlAccessType.FIELD)
public class SalvoPalette {

    /**
     * Duplicate ids are not rejected here, and the lookups return the first match.
     */
    private int salvoId;
    private ColorMap ampColorMap;
    private List<GatePalette> gatePalette;

    public int getSalvoId() {
        return salvoId;
    }

    public void setSalvoId(int value) {
        this.salvoId = value;
    }

    public ColorMap getAmpColorMap() {
        return ampColorMap;
    }

    public void setAmpColorMap(ColorMap value) {
        this.ampColorMap = value;
    }

    /**
     * Created on first call, so this never returns null; gate palettes are added to this live
     * list.
     */
    public List<GatePalette> getGatePalette() {
        if (gatePalette == null) {
            gatePalette = new ArrayList<>();
        }
        return gatePalette;
    }
}
