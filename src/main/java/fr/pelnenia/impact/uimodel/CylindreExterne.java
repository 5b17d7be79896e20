/*
 * Geometrie subclass holding four doubles and an EnumOrientation, all bound to XML through the
 * fields.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class CylindreExterne extends Geometrie {

    /**
     * The doubles are stored as given, with no range checks or cross-checks between them, and read
     * 0.0 when their elements are absent.
     */
    private double longueur;
    private double secteurAngulaire;
    private double rayonExterne;
    private double epaisseur;
    /**
     * Null when the XML omits it, so check it before a switch, which throws NullPointerException
     * on a null enum.
     */
    private EnumOrientation orientation;

    public double getLongueur() {
        return longueur;
    }

    public void setLongueur(double value) {
        this.longueur = value;
    }

    public double getSecteurAngulaire() {
        return secteurAngulaire;
    }

    public void setSecteurAngulaire(double value) {
        this.secteurAngulaire = value;
    }

    public double getRayonExterne() {
        return rayonExterne;
    }

    public void setRayonExterne(double value) {
        this.rayonExterne = value;
    }

    public double getEpaisseur() {
        return epaisseur;
    }

    public void setEpaisseur(double value) {
        this.epaisseur = value;
    }

    public EnumOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(EnumOrientation value) {
        this.orientation = value;
    }
}
