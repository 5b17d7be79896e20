/*
 * Reads the vertical echo of each recorded trigger as a list of pixels, with minimum, maximum and
 * reference image values.
 */
package fr.m2m.capture.review.dataAccess;

import fr.m2m.capture.review.data.tfm.IPixelData;

import java.io.IOException;
import java.util.List;
import java.util.Set;

public interface ITfmVerticalEchoDataAccess {

    float getMinImageValue();

    float getMaxImageValue();

    float getRefImageValue();

    Set<Integer> getTriggerIds();

    List<IPixelData> getVerticalEcho(int triggerId) throws IOException;
}
