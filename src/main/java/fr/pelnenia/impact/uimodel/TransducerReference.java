/*
 * Places a referenced transducer in the motion frame with an orientation and scan and index
 * offsets. ImpactTools.findTransducerReference selects the entry by transducerID and throws
 * UnsupportedOperationException when none matches.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlIDREF;

/** Position of a transducer in the motion references. */
@XmlAccessorType(XmlAccessType.FIELD)
public class TransducerReference {

    @XmlIDREF
    private Transducer transducer;
    /**
     * ImpactTools.buildSkewPositionExtractor returns this value as a constant skew position, since
     * the trajectories do not encode skew.
     */
    private double orientation;
    private double scanOffset;
    private double indexOffset;

    public Transducer getTransducer() {
        return transducer;
    }

    public void setTransducer(Transducer value) {
        this.transducer = value;
    }

    public double getOrientation() {
        return orientation;
    }

    public void setOrientation(double value) {
        this.orientation = value;
    }

    public double getScanOffset() {
        return scanOffset;
    }

    public void setScanOffset(double value) {
        this.scanOffset = value;
    }

    public double getIndexOffset() {
        return indexOffset;
    }

    public void setIndexOffset(double value) {
        this.indexOffset = value;
    }
}
