/*
 * Sweep at a single angle that moves an aperture of elements by a step.
 */
package fr.m2m.capture.review.sweep;

public interface ILinearSweep extends ISweep {

    double getAngle();

    int getApertureFirstElement();

    int getApertureLastElement();

    int getApertureElementCount();

    double getApertureStep();
}
