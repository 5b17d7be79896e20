package fr.m2m.capture.review.transducer;

import java.util.Map;

public interface IProbe {

    double getTiltAngle();

    double getSpinAngle();

    double getOffset();

    /**
     * Maps element indices to channel indices.
     */
    Map<Integer, Integer> getElementToChannelMap();

    IElementDicing getElementDicing();

    /** The element balancing, or null if the transducer has none. */
    IElementBalancing getElementBalacing();
}
