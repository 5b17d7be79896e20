package fr.m2m.capture.review.gain;

/**
 * The gain settings of a salvo. TCG, DAC, DGS and beam balancing are null when not set.
 */
public interface IGain {

    float getAnalogicalGain();

    float getDigitalGain();

    float getAdjustmentGain();

    ITcg getTcg();

    IDac getDac();

    IDgs getDgs();

    IGainRecording getRecording();

    IBeamBalancing getBeamBalancing();
}
