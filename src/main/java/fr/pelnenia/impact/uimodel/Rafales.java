/*
 * Holds the list of salvos together with the transducer positioning map, which
 * ImpactTools.findTransducerPositionning searches by transducerID.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
public class Rafales {

    private List<Rafale> rafale;
    private MapTransducerPositionning mapTransducerPositionning;

    /**
     * Creates the list on first call, so this never returns null; there is no setter, so salvos
     * are added to the returned live list.
     */
    public List<Rafale> getRafale() {
        if (rafale == null) {
            rafale = new ArrayList<>();
        }
        return rafale;
    }

    public MapTransducerPositionning getMapTransducerPositionning() {
        return mapTransducerPositionning;
    }

    public void setMapTransducerPositionning(MapTransducerPositionning value) {
        this.mapTransducerPositionning = value;
    }
}
