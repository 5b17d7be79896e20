/*
 * Aperture given as two explicit Integer lists of element numbers, one for emission and one for
 * reception. BalayageSectoriel stores it under the customAperture element.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
public class CustomAperture {

    private List<Integer> emissionElements;
    private List<Integer> receptionElements;

    /**
     * Lazy and live with no setter: callers change the aperture by editing the returned list,
     * which keeps duplicates and insertion order.
     */
    public List<Integer> getEmissionElements() {
        if (emissionElements == null) {
            emissionElements = new ArrayList<>();
        }
        return emissionElements;
    }

    public List<Integer> getReceptionElements() {
        if (receptionElements == null) {
            receptionElements = new ArrayList<>();
        }
        return receptionElements;
    }
}
