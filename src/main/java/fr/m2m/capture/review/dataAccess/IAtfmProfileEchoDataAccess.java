/*
 * Reads the profile echo of each recorded trigger as a list of depth points, together with the
 * depth bounds.
 */
package fr.m2m.capture.review.dataAccess;

import fr.m2m.capture.review.data.tfm.IDepthData;

import java.io.IOException;
import java.util.List;
import java.util.Set;

public interface IAtfmProfileEchoDataAccess {

    float getMinDepth();

    float getMaxDepth();

    Set<Integer> getTriggerIds();

    /**
     * The key is one of getTriggerIds; reading may throw IOException.
     */
    List<IDepthData> getProfileEcho(int triggerDate) throws IOException;
}
