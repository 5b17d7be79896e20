/*
 * Reads per-channel signals grouped by shot: for each trigger and shot, one signal per reception
 * channel of that shot.
 */
package fr.m2m.capture.review.dataAccess;

import fr.m2m.capture.review.data.standard.ISignalData;

import java.io.IOException;
import java.util.Set;

public interface ITfmPwiChannelDataAccess {

    float getSamplingPeriod();

    float getMinSignalValue();

    float getMaxSignalValue();

    float getRefSignalValue();

    Set<Integer> getTriggerIds();

    int getShotCount();

    /**
     * Reception channels are listed per shot index, so query them before each getSignal.
     */
    Set<Integer> getReceptionChannelIds(int shotIndex);

    ISignalData getSignal(int triggerId, int shotIndex, int receptionChannelId) throws IOException;
}
