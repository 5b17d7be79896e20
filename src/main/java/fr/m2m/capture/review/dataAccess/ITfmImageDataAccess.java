/*
 * Reads the TFM image recorded for each trigger id and gives minimum, maximum and reference image
 * values.
 */
package fr.m2m.capture.review.dataAccess;

import fr.m2m.capture.review.data.tfm.IImageData;

import java.io.IOException;
import java.util.Set;

public interface ITfmImageDataAccess {

    float getMinImageValue();

    float getMaxImageValue();

    float getRefImageValue();

    Set<Integer> getTriggerIds();

    IImageData getImage(int triggerId) throws IOException;
}
