// Working replacement of the maker's HAL (fr.m2m.hal), review side only, written for this project.
package fr.m2m.hal.access.buffer;

import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;

/**
 * ATFM profile (depth per column) in a frame.
 */
public class ProfileDataPartBuffer extends ADataPartBuffer<IFrameExtractor.ICurveData> {

    public ProfileDataPartBuffer(IFrameAccess frameAccess, int salvoId, int imageId) {
        super(frameId -> frameAccess.getFrameExtractor().extractProfile(frameId, salvoId, imageId));
    }
}
