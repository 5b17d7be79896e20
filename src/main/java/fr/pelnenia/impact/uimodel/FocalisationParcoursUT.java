/*
 * Extends Focalisation with a single path depth value bound by JAXB through its field. An absent
 * element leaves the value at 0.0.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class FocalisationParcoursUT extends Focalisation {

    private double profondeurTrajet;

    public double getProfondeurTrajet() {
        return profondeurTrajet;
    }

    public void setProfondeurTrajet(double value) {
        this.profondeurTrajet = value;
    }
}
