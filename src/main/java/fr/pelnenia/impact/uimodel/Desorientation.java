package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Skew planes of a sectorial sweep. */
@XmlAccessorType(XmlAccessType.FIELD)
public class Desorientation {

    private double angleDebut;
    /** Last skew angle: the skew planes go from angleDebut to angleFin by pasAngulaire. */
    private double angleFin;
    private double pasAngulaire;

    public double getAngleDebut() {
        return angleDebut;
    }

    public void setAngleDebut(double value) {
        this.angleDebut = value;
    }

    public double getAngleFin() {
        return angleFin;
    }

    public void setAngleFin(double value) {
        this.angleFin = value;
    }

    public double getPasAngulaire() {
        return pasAngulaire;
    }

    public void setPasAngulaire(double value) {
        this.pasAngulaire = value;
    }
}
