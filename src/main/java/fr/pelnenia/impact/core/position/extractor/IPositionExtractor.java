package fr.pelnenia.impact.core.position.extractor;

import fr.m2m.capture.collection.list.IntList;

/** Position of an axis from the time and the coder values of a trigger. */
public interface IPositionExtractor {

    /**
     * Implementations may ignore either argument, as the fixed extractor does.
     */
    double getPosition(double time, IntList coderValues);
}
