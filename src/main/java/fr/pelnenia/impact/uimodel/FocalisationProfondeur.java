/*
 * Extends Focalisation with a start depth and an end depth, both JAXB-bound doubles that default
 * to 0.0 when absent. The class stores the two values without ordering or comparing them.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class FocalisationProfondeur extends Focalisation {

    private double profondeurDebut;
    private double profondeurFin;

    public double getProfondeurDebut() {
        return profondeurDebut;
    }

    public void setProfondeurDebut(double value) {
        this.profondeurDebut = value;
    }

    public double getProfondeurFin() {
        return profondeurFin;
    }

    public void setProfondeurFin(double value) {
        this.profondeurFin = value;
    }
}
