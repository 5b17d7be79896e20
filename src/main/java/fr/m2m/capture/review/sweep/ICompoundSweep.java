/*
 * Sweep that steps the beam angle from its initial to its final value and also moves the aperture.
 */
package fr.m2m.capture.review.sweep;

public interface ICompoundSweep extends ISweep {

    double getInitialAngle();

    double getFinalAngle();

    double getAngleStep();

    int getApertureFirstElement();

    int getApertureLastElement();

    int getApertureElementCount();

    double getApertureStep();
}
