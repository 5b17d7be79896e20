/*
 * DecMono subclass holding longueur and largeur as plain doubles. JAXB writes them by field, and
 * either reads 0.0 when its element is missing.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class DecMonoRectangle extends DecMono {

    private double longueur;
    private double largeur;

    public double getLongueur() {
        return longueur;
    }

    public void setLongueur(double value) {
        this.longueur = value;
    }

    public double getLargeur() {
        return largeur;
    }

    public void setLargeur(double value) {
        this.largeur = value;
    }
}
