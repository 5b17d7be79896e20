/*
 * Immutable TCG point holding a time of flight in µs and a gain in dB, both fixed by the
 * constructor and returned unchanged by the getters.
 */
package fr.m2m.capture.review.tcg.dto;

import fr.m2m.capture.review.gain.ITcgPoint;

/**
 * Strict DTO (nominal implementation)
 */
public class TcgPointDTO implements ITcgPoint {

    /** In µs */
    private final float tof;

    /** In db */
    private final float gain;

    public TcgPointDTO(final float pTof, final float pGain) {
        super();
        tof = pTof;
        gain = pGain;
    }

    @Override
    public float getTof() {
        return tof;
    }

    @Override
    public float getGain() {
        return gain;
    }

}
