/*
 * Base for range wrappers; holds the model range for subclasses to read.
 */
package fr.m2m.capture.review.gate;

import fr.pelnenia.impact.uimodel.Range;

public abstract class RangeImpl<T extends Range> implements IRange {
    protected final T range;

    public RangeImpl(T range) {
        this.range = range;
    }
}
