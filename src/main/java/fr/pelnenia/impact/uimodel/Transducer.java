/*
 * Describes one transducer: an XML ID, a name, the probe, the sabot, balancing, marker and
 * hardware settings. Rafale and TransducerReference hold it through @XmlIDREF, so the transducerID
 * string ties them together in the XML. The ImpactTools lookups compare these IDs with equals, not
 * object identity.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlID;

/** Transducer; referenced elsewhere by its transducerID. */
@XmlAccessorType(XmlAccessType.FIELD)
public class Transducer {

    /**
     * Must be set and unique within one XML document, so that ID references resolve and the
     * ImpactTools lookups by ID find a single entry.
     */
    @XmlID
    private String transducerID;
    private String idNom;
    private Sonde sonde;
    /**
     * May be null, and ImpactTools.isDualContinuous then treats the transducer as not dual
     * continuous.
     */
    private Sabot sabot;
    private Equilibrage equilibrage;
    private RepereTransducer repereTransducer;
    private ReglageHardTransducer reglageHardTransducer;

    public String getTransducerID() {
        return transducerID;
    }

    public void setTransducerID(String value) {
        this.transducerID = value;
    }

    public String getIdNom() {
        return idNom;
    }

    public void setIdNom(String value) {
        this.idNom = value;
    }

    public Sonde getSonde() {
        return sonde;
    }

    public void setSonde(Sonde value) {
        this.sonde = value;
    }

    public Sabot getSabot() {
        return sabot;
    }

    public void setSabot(Sabot value) {
        this.sabot = value;
    }

    public Equilibrage getEquilibrage() {
        return equilibrage;
    }

    public void setEquilibrage(Equilibrage value) {
        this.equilibrage = value;
    }

    public RepereTransducer getRepereTransducer() {
        return repereTransducer;
    }

    public void setRepereTransducer(RepereTransducer value) {
        this.repereTransducer = value;
    }

    public ReglageHardTransducer getReglageHardTransducer() {
        return reglageHardTransducer;
    }

    public void setReglageHardTransducer(ReglageHardTransducer value) {
        this.reglageHardTransducer = value;
    }
}
