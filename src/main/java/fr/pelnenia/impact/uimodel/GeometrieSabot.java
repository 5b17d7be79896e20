/*
 * Serves as the abstract JAXB base for SabotIncline and SabotPlat. @XmlSeeAlso registers both, so
 * an xsi:type attribute in the XML selects which concrete class is built. The base holds longueur,
 * largeur, vitesse and trl, which each subclass inherits and JAXB binds through the fields.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;

/** Wedge geometry; trl is set for dual (TRL) wedges. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({SabotIncline.class, SabotPlat.class})
public abstract class GeometrieSabot {

    private double longueur;
    private double largeur;
    private double vitesse;
    // Null when the XML has no trl element.
    private WedgeTRL trl;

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

    public double getVitesse() {
        return vitesse;
    }

    public void setVitesse(double value) {
        this.vitesse = value;
    }

    public WedgeTRL getTrl() {
        return trl;
    }

    public void setTrl(WedgeTRL value) {
        this.trl = value;
    }
}
