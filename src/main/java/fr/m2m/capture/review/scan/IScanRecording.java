package fr.m2m.capture.review.scan;

import fr.m2m.capture.review.dataAccess.IEncodedScanDataAccess;
import fr.m2m.capture.review.dataAccess.ITimedScanDataAccess;

public interface IScanRecording {

    boolean hasTimedScan();

    boolean hasEncodedScan();

    ITimedScanDataAccess createTimedScanDataAccess();

    /** Encoder positions per trigger, or null when scanning is not enabled. */
    IEncodedScanDataAccess createEncodedScanAccess();
}
