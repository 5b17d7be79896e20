package fr.m2m.capture.review.data.scan;

/**
 * The time recorded for one trigger.
 */
public interface ITimedPositionData {

    double getTime();
}
