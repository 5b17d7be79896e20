/*
 * Describes a material by name, two wave speeds and a density, all bound by JAXB through fields.
 * Each double defaults to 0.0 when absent, so a speed of 0 means the value was missing or zero.
 * The class checks no units or ranges.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class Materiau {

    private String idNom;
    private double vitesseOndeL;
    private double vitesseOndeT;
    private double density;

    public String getIdNom() {
        return idNom;
    }

    public void setIdNom(String value) {
        this.idNom = value;
    }

    public double getVitesseOndeL() {
        return vitesseOndeL;
    }

    public void setVitesseOndeL(double value) {
        this.vitesseOndeL = value;
    }

    public double getVitesseOndeT() {
        return vitesseOndeT;
    }

    public void setVitesseOndeT(double value) {
        this.vitesseOndeT = value;
    }

    public double getDensity() {
        return density;
    }

    public void setDensity(double value) {
        this.density = value;
    }
}
