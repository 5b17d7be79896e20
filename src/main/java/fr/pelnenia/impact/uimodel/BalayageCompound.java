/*
 * JAXB data class for a compound sweep: with field access, each private field is bound under its
 * own name, and the getters and setters only read and write that field, with no checks.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/**
 * FIELD access binds the fields directly, so renaming a field changes its XML element name unless
 * an annotation keeps the old one.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class BalayageCompound extends Balayage {

    /**
     * premierElement and dernierElement are not checked against each other here; int and double
     * fields read 0 when their element is absent, while the enums and focalisation stay null.
     */
    private int premierElement;
    private int dernierElement;
    private int ouverture;
    private EnumResolution resolution;
    private double angleDebut;
    private double angleFin;
    private Focalisation focalisation;
    private EnumTypeOnde typeOnde;

    public int getPremierElement() {
        return premierElement;
    }

    public void setPremierElement(int value) {
        this.premierElement = value;
    }

    public int getDernierElement() {
        return dernierElement;
    }

    public void setDernierElement(int value) {
        this.dernierElement = value;
    }

    public int getOuverture() {
        return ouverture;
    }

    public void setOuverture(int value) {
        this.ouverture = value;
    }

    public EnumResolution getResolution() {
        return resolution;
    }

    public void setResolution(EnumResolution value) {
        this.resolution = value;
    }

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

    public Focalisation getFocalisation() {
        return focalisation;
    }

    public void setFocalisation(Focalisation value) {
        this.focalisation = value;
    }

    public EnumTypeOnde getTypeOnde() {
        return typeOnde;
    }

    public void setTypeOnde(EnumTypeOnde value) {
        this.typeOnde = value;
    }
}
