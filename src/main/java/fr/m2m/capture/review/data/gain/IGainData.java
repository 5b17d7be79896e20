package fr.m2m.capture.review.data.gain;

/**
 * The gains recorded for one trigger.
 */
public interface IGainData {

    float getAnalogicalGain();

    float getDigitalGain();

    float getAdjustmentGain();
}
