/*
 * Supplies a constant axis position: getPosition ignores both the trigger time and the coder
 * values and returns the value given at construction.
 */
package fr.pelnenia.impact.core.position.extractor;

import fr.m2m.capture.collection.list.IntList;

/** Always the same position. */
public class FixedPositionExtractor implements IPositionExtractor {

    private final double position;

    public FixedPositionExtractor(double position) {
        this.position = position;
    }

    @Override
    public double getPosition(double time, IntList coderValues) {
        return position;
    }
}
