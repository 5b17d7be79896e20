/*
 * Gives the time recorded for each trigger id in getTriggerIds; reads may throw IOException.
 */
package fr.m2m.capture.review.dataAccess;

import fr.m2m.capture.review.data.scan.ITimedPositionData;

import java.io.IOException;
import java.util.Set;

public interface ITimedScanDataAccess {

    Set<Integer> getTriggerIds();

    ITimedPositionData getTimedPosition(int triggerId) throws IOException;
}
