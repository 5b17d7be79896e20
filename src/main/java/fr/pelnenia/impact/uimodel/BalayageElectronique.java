/*
 * Sweep subclass that adds element range, step, angle, depth and wave-type settings to the
 * Balayage side files. JAXB fills its fields directly when the document's type information names
 * this class.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class BalayageElectronique extends Balayage {

    /**
     * Element indices are stored as given; nothing here checks that premierElement is at most
     * dernierElement, or that ouverture fits that range.
     */
    private int premierElement;
    private int dernierElement;
    private int ouverture;
    private double pas;
    private double angle;
    /**
     * The nested object and the enum stay null when their elements are absent; the primitive
     * fields then keep 0 or 0.0.
     */
    private ProfondeurBE profondeurBE;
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

    public double getPas() {
        return pas;
    }

    public void setPas(double value) {
        this.pas = value;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double value) {
        this.angle = value;
    }

    public ProfondeurBE getProfondeurBE() {
        return profondeurBE;
    }

    public void setProfondeurBE(ProfondeurBE value) {
        this.profondeurBE = value;
    }

    public EnumTypeOnde getTypeOnde() {
        return typeOnde;
    }

    public void setTypeOnde(EnumTypeOnde value) {
        this.typeOnde = value;
    }
}
