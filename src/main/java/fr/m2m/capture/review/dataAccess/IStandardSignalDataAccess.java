/*
 * Reads the sampled signal of each shot for a recorded trigger, with the sampling period and
 * signal value bounds.
 */
package fr.m2m.capture.review.dataAccess;

import fr.m2m.capture.review.data.standard.ISignalData;

import java.io.IOException;
import java.util.Set;

public interface IStandardSignalDataAccess {

    float getSamplingPeriod();

    float getMinSignalValue();

    float getMaxSignalValue();

    float getRefSignalValue();

    Set<Integer> getTriggerIds();

    int getShotCount();

    /**
     * shotIndex picks one of the getShotCount shots of that trigger.
     */
    ISignalData getSignal(int triggerDate, int shotIndex) throws IOException;
}
