/*
 * Gives the gains recorded for each trigger id in getTriggerIds.
 */
package fr.m2m.capture.review.dataAccess;

import fr.m2m.capture.review.data.gain.IGainData;

import java.io.IOException;
import java.util.Set;

public interface IGainDataAccess {

    Set<Integer> getTriggerIds();

    IGainData getGain(int triggerId) throws IOException;
}
