/*
 * Reads full-matrix capture signals, one per transmission and reception channel pair of each
 * recorded trigger.
 */
package fr.m2m.capture.review.dataAccess;

import fr.m2m.capture.review.data.standard.ISignalData;

import java.io.IOException;
import java.util.Set;

public interface ITfmFmcChannelDataAccess {

    float getSamplingPeriod();

    float getMinSignalValue();

    float getMaxSignalValue();

    float getRefSignalValue();

    Set<Integer> getTriggerIds();

    Set<Integer> getTransmissionChannelIds();

    /**
     * Reception channels are listed per transmission channel, so query them here before calling
     * getSignal with a pair.
     */
    Set<Integer> getReceptionChannelIds(int transmissionChannelId);

    ISignalData getSignal(int triggerId, int transmissionChannelId, int receptionChannelId) throws IOException;
}
