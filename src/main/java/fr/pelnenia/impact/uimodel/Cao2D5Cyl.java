/*
 * Cao2D5 subclass that adds rayonRevol and secteurAngulaire to the shared DXF content and z range.
 * Both are plain doubles that read 0.0 when absent.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class Cao2D5Cyl extends Cao2D5 {

    private double rayonRevol;
    private double secteurAngulaire;

    public double getRayonRevol() {
        return rayonRevol;
    }

    public void setRayonRevol(double value) {
        this.rayonRevol = value;
    }

    public double getSecteurAngulaire() {
        return secteurAngulaire;
    }

    public void setSecteurAngulaire(double value) {
        this.secteurAngulaire = value;
    }
}
