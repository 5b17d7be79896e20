package fr.m2m.capture.review;

import fr.m2m.capture.review.colorMap.IColorMap;

import java.io.File;
import java.io.IOException;

/**
 * Entry point of the Capture Review API.
 */
public interface ICaptureReviewAPI {

    String getCaptureReviewApiVersion();

    String getCaptureSoftwareVersion();

    String getReleaseDate();

    String getAcquisitionSoftwareVersion(File acqFile);

    int compareSoftwareVersion(String version1, String version2);

    /**
     * @return the opened acquisition, or null if the file is not a known acquisition
     */
    IAcquisition openAcquisition(File acqFile) throws IOException;

    /**
     * @return the palette, or null if its colour mode is not supported
     */
    IColorMap openPalette(File capturePalFile);

    EAcquisitionStatus checkAcquisition(File acqFile);

    boolean repairAcquisition(File acqFile);
}
