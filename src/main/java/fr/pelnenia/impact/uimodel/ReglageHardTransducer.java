/*
 * Hardware settings of one transducer, reached through Transducer.getReglageHardTransducer:
 * tensionEmetteur, largeurPic and the sampling frequency, all plain doubles bound by field.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class ReglageHardTransducer {

    private double tensionEmetteur;
    private double largeurPic;
    /** Digitization sampling frequency (MHz): the sampling period is its inverse. */
    private double frequenceEchantillonnage;

    public double getTensionEmetteur() {
        return tensionEmetteur;
    }

    public void setTensionEmetteur(double value) {
        this.tensionEmetteur = value;
    }

    public double getLargeurPic() {
        return largeurPic;
    }

    public void setLargeurPic(double value) {
        this.largeurPic = value;
    }

    /**
     * ImpactTools.getDt returns 1 divided by this value, so 50 MHz gives a 0.02 µs sample period;
     * a zero frequency gives an infinite double rather than an exception.
     */
    public double getFrequenceEchantillonnage() {
        return frequenceEchantillonnage;
    }

    public void setFrequenceEchantillonnage(double value) {
        this.frequenceEchantillonnage = value;
    }
}
