/*
 * Adapts a SoundpathRange to ISoundpathRange, passing its start and end through unchanged as start
 * and end times.
 */
package fr.m2m.capture.review.gate;

import fr.pelnenia.impact.uimodel.SoundpathRange;

public class SoundPathRangeImpl extends RangeImpl<SoundpathRange> implements ISoundpathRange {
    public SoundPathRangeImpl(SoundpathRange range) {
        super(range);
    }

    @Override
    public double getStartTime() {
        // Reads the range held by the RangeImpl superclass.
        return range.getStart();
    }

    @Override
    public double getEndTime() {
        return range.getEnd();
    }
}
