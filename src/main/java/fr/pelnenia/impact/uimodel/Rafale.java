/*
 * Describes one salvo for XML binding: an emission and a reception transducer, shot calibration,
 * amplitude calibration, acquisition parameters, gates and signal form. The two transducers are ID
 * references, so marshalling writes only their transducerID, and unmarshalling resolves them to
 * Transducer objects declared elsewhere in the same document. ImpactTools reads the sweep from
 * calibTirs, and GateTools walks the gates of portes in list order.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlIDREF;

/** Salvo. Its transducers are references (by transducerID) to those of {@link PrepVerif#getTransducers()}. */
@XmlAccessorType(XmlAccessType.FIELD)
public class Rafale {

    @XmlIDREF
    private Transducer transducerEmission;
    @XmlIDREF
    private Transducer transducerReception;
    /**
     * Only a CalibrationBalayage here carries a sweep; any other value, or null, makes
     * ImpactTools.computeNbTirs count a single shot.
     */
    private CalibrationTirs calibTirs;
    /**
     * ImpactCalibrationTools treats a null value the same as an amplitude calibration that is
     * switched off.
     */
    private CalibrationAmplitude calibAmplitude;
    private RafaleParamAcq rafaleParamAcq;
    private Portes portes;
    private EnumSignalForm enumSignalForm;

    public Transducer getTransducerEmission() {
        return transducerEmission;
    }

    public void setTransducerEmission(Transducer value) {
        this.transducerEmission = value;
    }

    public Transducer getTransducerReception() {
        return transducerReception;
    }

    public void setTransducerReception(Transducer value) {
        this.transducerReception = value;
    }

    public CalibrationTirs getCalibTirs() {
        return calibTirs;
    }

    public void setCalibTirs(CalibrationTirs value) {
        this.calibTirs = value;
    }

    public CalibrationAmplitude getCalibAmplitude() {
        return calibAmplitude;
    }

    public void setCalibAmplitude(CalibrationAmplitude value) {
        this.calibAmplitude = value;
    }

    public RafaleParamAcq getRafaleParamAcq() {
        return rafaleParamAcq;
    }

    public void setRafaleParamAcq(RafaleParamAcq value) {
        this.rafaleParamAcq = value;
    }

    public Portes getPortes() {
        return portes;
    }

    public void setPortes(Portes value) {
        this.portes = value;
    }

    public EnumSignalForm getEnumSignalForm() {
        return enumSignalForm;
    }

    public void setEnumSignalForm(EnumSignalForm value) {
        this.enumSignalForm = value;
    }
}
