/*
 * Scales the position of another extractor by a fixed factor, so extractors can be chained; the
 * wrapped extractor receives the same time and coder values.
 */
package fr.pelnenia.impact.core.position.extractor;

import fr.m2m.capture.collection.list.IntList;

/** The position of another extractor times a factor. */
public class MultPositionExtractor implements IPositionExtractor {

    private final double factor;

    private final IPositionExtractor extractor;

    public MultPositionExtractor(double factor, IPositionExtractor extractor) {
        this.factor = factor;
        this.extractor = extractor;
    }

    @Override
    public double getPosition(double time, IntList coderValues) {
        // Example: factor 0.5 and a wrapped position of 40 give 20; a null extractor is only
        // noticed here, as a NullPointerException.
        return factor * extractor.getPosition(time, coderValues);
    }
}
