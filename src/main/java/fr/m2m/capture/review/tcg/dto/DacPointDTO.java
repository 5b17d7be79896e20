/*
 * Immutable DAC point pairing a TOF with a gain in dB; getValue scales a reference value down by
 * that gain.
 */
package fr.m2m.capture.review.tcg.dto;

import fr.m2m.capture.review.gain.IDacPoint;

public class DacPointDTO implements IDacPoint {

    /** In µs */
    private final float tof;

    /** In db */
    private final float gain;

    public DacPointDTO(final float pTof, final float pGain) {
        super();
        tof = pTof;
        gain = pGain;
    }

    @Override
    public float getTof() {
        return tof;
    }

    /**
     * Divides by 10^(gain/20): gain 20 dB turns reference 100 into 10, and gain 0 returns the
     * reference unchanged.
     */
    @Override
    public float getValue(final float referenceValue) {
        // reference value
        // Y = Y0 * 10^(Gain/20)
        return (float) (referenceValue / Math.pow(10., gain / 20.f));
    }

    public float getGain() {
        return gain;
    }

}
