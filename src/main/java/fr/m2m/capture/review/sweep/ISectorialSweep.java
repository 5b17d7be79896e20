/*
 * Sweep of angles from initial to final by a step, over a fixed aperture.
 */
package fr.m2m.capture.review.sweep;

public interface ISectorialSweep extends ISweep {

    double getInitialAngle();

    double getFinalAngle();

    double getAngleStep();

    int getApertureFirstElement();

    int getApertureLastElement();
}
