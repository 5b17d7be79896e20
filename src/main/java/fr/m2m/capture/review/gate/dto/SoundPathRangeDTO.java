/*
 * Immutable sound-path range of a gate that keeps the start and end times given to the
 * constructor.
 */
package fr.m2m.capture.review.gate.dto;

import fr.m2m.capture.review.gate.ISoundpathRange;

public class SoundPathRangeDTO implements ISoundpathRange {

    private final double startTime;
    private final double endTime;

    /**
     * The times are stored exactly as passed, with no check on their order.
     */
    public SoundPathRangeDTO(double startTime, double endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public double getStartTime() {
        return startTime;
    }

    @Override
    public double getEndTime() {
        return endTime;
    }
}
