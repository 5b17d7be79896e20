/*
 * Holds one double, profondeur, bound to XML by field, so JAXB reads and writes the field directly
 * rather than through the accessors.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class ProfondeurBE {

    private double profondeur;

    public double getProfondeur() {
        return profondeur;
    }

    public void setProfondeur(double value) {
        this.profondeur = value;
    }
}
