/*
 * Tells what a gate recorded, peaks or signals, and opens a data access for either.
 */
package fr.m2m.capture.review.gate;

import fr.m2m.capture.review.dataAccess.IStandardPeakDataAccess;
import fr.m2m.capture.review.dataAccess.IStandardSignalDataAccess;

import java.util.Set;

public interface IGateRecording {

    boolean hasPeak();

    boolean hasSignal();

    Set<Integer> getCompressionFactors();

    IStandardPeakDataAccess createPeakDataAccess();

    /**
     * Pass one of the values returned by getCompressionFactors.
     */
    IStandardSignalDataAccess createSignalDataAccess(int compressionFactor);
}
