/*
 * Links a Transducer to an inspection face and a pcs value; ImpactTools.findTransducerPositionning
 * picks the entry by transducer ID.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlIDREF;

@XmlAccessorType(XmlAccessType.FIELD)
public class TransducerPositionning {

    @XmlIDREF
    private Transducer transducer;
    private EnumInspectionFace inspectionFace;
    private double pcs;

    public Transducer getTransducer() {
        return transducer;
    }

    public void setTransducer(Transducer value) {
        this.transducer = value;
    }

    public EnumInspectionFace getInspectionFace() {
        return inspectionFace;
    }

    public void setInspectionFace(EnumInspectionFace value) {
        this.inspectionFace = value;
    }

    public double getPcs() {
        return pcs;
    }

    public void setPcs(double value) {
        this.pcs = value;
    }
}
