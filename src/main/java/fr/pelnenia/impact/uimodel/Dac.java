/*
 * Holds the list of Curve objects. The getter creates it empty on the first call and returns it
 * live, as there is no setter.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
public class Dac {

    private List<Curve> curve;

    public List<Curve> getCurve() {
        if (curve == null) {
            curve = new ArrayList<>();
        }
        return curve;
    }
}
