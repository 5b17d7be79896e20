/*
 * Extends Geometrie with a box given by longueur, largeur and epaisseur, all doubles bound by JAXB
 * through fields. Each falls back to 0.0 when absent, and none is checked for being positive.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class Parallelepipede extends Geometrie {

    private double longueur;
    private double largeur;
    private double epaisseur;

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

    public double getEpaisseur() {
        return epaisseur;
    }

    public void setEpaisseur(double value) {
        this.epaisseur = value;
    }
}
