package fr.m2m.capture.review.transducer;

import java.util.Map;
import java.util.Set;

public interface IElementBalancing {

    /**
     * Sets of element indices; the gain map below is keyed by element index too.
     */
    Set<Integer> getDisabledElements();

    Set<Integer> getDefectiveElements();

    /** Gain in dB per element index. */
    Map<Integer, Double> getGainMap();
}
