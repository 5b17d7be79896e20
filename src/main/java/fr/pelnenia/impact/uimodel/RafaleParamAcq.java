/*
 * Holds a salvo's acquisition parameters, referenced from Rafale: two doubles, depart and
 * profondeur, and a Gain, all bound to XML directly by field.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class RafaleParamAcq {

    private double depart;
    private double profondeur;
    /**
     * Stays null until set, because no default Gain is supplied.
     */
    private Gain gain;

    public double getDepart() {
        return depart;
    }

    public void setDepart(double value) {
        this.depart = value;
    }

    public double getProfondeur() {
        return profondeur;
    }

    public void setProfondeur(double value) {
        this.profondeur = value;
    }

    public Gain getGain() {
        return gain;
    }

    public void setGain(Gain value) {
        this.gain = value;
    }
}
