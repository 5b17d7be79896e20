/*
 * Wraps the list of TransducerPositionning entries bound by JAXB. The getter lazily creates an
 * empty list and returns it live, so an absent element reads as empty rather than null.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
public class MapTransducerPositionning {

    private List<TransducerPositionning> transducerPositionning;

    public List<TransducerPositionning> getTransducerPositionning() {
        if (transducerPositionning == null) {
            transducerPositionning = new ArrayList<>();
        }
        return transducerPositionning;
    }
}
