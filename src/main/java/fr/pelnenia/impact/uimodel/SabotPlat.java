/*
 * The GeometrieSabot variant that adds only a hauteur double to the inherited geometry, bound to
 * XML by field.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class SabotPlat extends GeometrieSabot {

    private double hauteur;

    public double getHauteur() {
        return hauteur;
    }

    public void setHauteur(double value) {
        this.hauteur = value;
    }
}
