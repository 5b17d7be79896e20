/*
 * Holds three gain values as doubles that JAXB reads and writes through the fields, each
 * defaulting to 0.0 when its element is absent. The class only stores them and does not combine
 * them into a total.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class Gain {

    private double gainAnaElementaire;
    private double gainNumSomme;
    private double gainNumAjustement;

    public double getGainAnaElementaire() {
        return gainAnaElementaire;
    }

    public void setGainAnaElementaire(double value) {
        this.gainAnaElementaire = value;
    }

    public double getGainNumSomme() {
        return gainNumSomme;
    }

    public void setGainNumSomme(double value) {
        this.gainNumSomme = value;
    }

    public double getGainNumAjustement() {
        return gainNumAjustement;
    }

    public void setGainNumAjustement(double value) {
        this.gainNumAjustement = value;
    }
}
