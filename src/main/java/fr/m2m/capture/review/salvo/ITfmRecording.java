/*
 * Tells which TFM data a salvo recorded, horizontal or vertical echoes, image, FMC or PWI channel
 * signals, and opens a data access for each.
 */
package fr.m2m.capture.review.salvo;

import fr.m2m.capture.review.dataAccess.ITfmFmcChannelDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmHorizontalEchoDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmImageDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmPwiChannelDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmVerticalEchoDataAccess;

public interface ITfmRecording {

    boolean hasHorizontalEcho();

    boolean hasVerticalEcho();

    boolean hasImage();

    boolean hasFmc();

    boolean hasPwi();

    /**
     * Each create method matches a has method; check that has method first, and note that the
     * salvo's getRecording itself may be null.
     */
    ITfmHorizontalEchoDataAccess createHorizontalEchoDataAccess();

    ITfmVerticalEchoDataAccess createVerticalEchoDataAccess();

    ITfmImageDataAccess createImageDataAccess();

    ITfmFmcChannelDataAccess createFmcChannelDataAccess();

    ITfmPwiChannelDataAccess createPwiChannelDataAccess();
}
