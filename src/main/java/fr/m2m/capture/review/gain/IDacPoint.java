/*
 * One DAC curve point: time of flight, gain, and value against a reference.
 */
package fr.m2m.capture.review.gain;

public interface IDacPoint {

    float getTof();

    float getValue(float referenceValue);

    float getGain();
}
