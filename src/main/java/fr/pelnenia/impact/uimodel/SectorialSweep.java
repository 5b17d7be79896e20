/*
 * Holds the angle range of plane-wave emission; ImpactTools.computeNbShotEmission counts one wave
 * per angle from initialAngle to finalAngle.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** PWI emission: plane wave angles. */
@XmlAccessorType(XmlAccessType.FIELD)
public class SectorialSweep {

    private double initialAngle;
    private double finalAngle;
    /**
     * The count includes the final angle and ignores the step's sign. For example, 0 to 10 by 2
     * gives 6 waves, and a zero step gives 1.
     */
    private double angleStep;

    public double getInitialAngle() {
        return initialAngle;
    }

    public void setInitialAngle(double value) {
        this.initialAngle = value;
    }

    public double getFinalAngle() {
        return finalAngle;
    }

    public void setFinalAngle(double value) {
        this.finalAngle = value;
    }

    public double getAngleStep() {
        return angleStep;
    }

    public void setAngleStep(double value) {
        this.angleStep = value;
    }
}
