/*
 * Says whether gains were recorded and opens their per-trigger data access.
 */
package fr.m2m.capture.review.gain;

import fr.m2m.capture.review.dataAccess.IGainDataAccess;

public interface IGainRecording {

    boolean hasGain();

    IGainDataAccess createGainDataAccess();
}
