/*
 * DecMulti subclass holding an element count plus the pitch, espaceInter and largeur doubles, all
 * bound by field.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class DecMultiLineaire extends DecMulti {

    private int nbElements;
    /**
     * pitch, espaceInter and largeur are stored independently. Nothing here derives one from the
     * others or checks them against nbElements.
     */
    private double pitch;
    private double espaceInter;
    private double largeur;

    public int getNbElements() {
        return nbElements;
    }

    public void setNbElements(int value) {
        this.nbElements = value;
    }

    public double getPitch() {
        return pitch;
    }

    public void setPitch(double value) {
        this.pitch = value;
    }

    public double getEspaceInter() {
        return espaceInter;
    }

    public void setEspaceInter(double value) {
        this.espaceInter = value;
    }

    public double getLargeur() {
        return largeur;
    }

    public void setLargeur(double value) {
        this.largeur = value;
    }
}
