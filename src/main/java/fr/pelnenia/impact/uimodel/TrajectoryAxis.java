/*
 * Abstract base of the encoded, increment and time axes. @XmlSeeAlso makes these subclasses known
 * to JAXB, so an axis element can be read as any of them.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;

/** Trajectory axis: positions from start to end by step (end < start for a reversed axis). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({TrajectoryEncodedAxis.class, TrajectoryIncrementAxis.class, TrajectoryTimeAxis.class})
public abstract class TrajectoryAxis {

    private double start;
    private double end;
    // The sign of the step is not relied on: ImpactTools.buildAccessor copies the sign of end
    // minus start onto it, so start 10, end 0 and step 2 give a step of -2, and computeInverted
    // reports that axis as reversed.
    private double step;

    public double getStart() {
        return start;
    }

    public void setStart(double value) {
        this.start = value;
    }

    public double getEnd() {
        return end;
    }

    public void setEnd(double value) {
        this.end = value;
    }

    public double getStep() {
        return step;
    }

    public void setStep(double value) {
        this.step = value;
    }
}
