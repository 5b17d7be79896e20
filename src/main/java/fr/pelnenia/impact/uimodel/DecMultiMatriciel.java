/*
 * DecMulti subclass with two parallel sets of settings, one suffixed Longueur and one suffixed
 * Largeur. Each set is an element count, a pitch and an espaceInter, all bound by field.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class DecMultiMatriciel extends DecMulti {

    /**
     * The Longueur and Largeur sets are independent, so changing one axis leaves the other
     * untouched. No total element count is stored or derived here.
     */
    private int nbEltLongueur;
    private double pitchLongueur;
    private double espaceInterLongueur;
    /**
     * Counts read 0 when absent, and pitches and gaps read 0.0; nothing validates them.
     */
    private int nbEltLargeur;
    private double pitchLargeur;
    private double espaceInterLargeur;

    public int getNbEltLongueur() {
        return nbEltLongueur;
    }

    public void setNbEltLongueur(int value) {
        this.nbEltLongueur = value;
    }

    public double getPitchLongueur() {
        return pitchLongueur;
    }

    public void setPitchLongueur(double value) {
        this.pitchLongueur = value;
    }

    public double getEspaceInterLongueur() {
        return espaceInterLongueur;
    }

    public void setEspaceInterLongueur(double value) {
        this.espaceInterLongueur = value;
    }

    public int getNbEltLargeur() {
        return nbEltLargeur;
    }

    public void setNbEltLargeur(int value) {
        this.nbEltLargeur = value;
    }

    public double getPitchLargeur() {
        return pitchLargeur;
    }

    public void setPitchLargeur(double value) {
        this.pitchLargeur = value;
    }

    public double getEspaceInterLargeur() {
        return espaceInterLargeur;
    }

    public void setEspaceInterLargeur(double value) {
        this.espaceInterLargeur = value;
    }
}
