/*
 * Scan indexed by time instead of encoders: its total duration and time step.
 */
package fr.m2m.capture.review.scan;

public interface ITimedScan extends IScan {

    double getDuration();

    double getStep();
}
