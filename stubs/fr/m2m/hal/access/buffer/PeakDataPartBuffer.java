// Working replacement of the maker's HAL (fr.m2m.hal), review side only, written for this project.
package fr.m2m.hal.access.buffer;

import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;

/**
 * Peak of one shot of a gate in a frame.
 */
public class PeakDataPartBuffer extends ADataPartBuffer<IFrameExtractor.IPeakData> {

    public PeakDataPartBuffer(IFrameAccess frameAccess, int salvoId, int gateId, int shotIndex) {
        super(frameId -> frameAccess.getFrameExtractor().extractPeak(frameId, salvoId, gateId, shotIndex));
    }
}
