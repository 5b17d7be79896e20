// Working replacement of the maker's HAL (fr.m2m.hal), review side only, written for this project.
package fr.m2m.hal.access.buffer;

import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;

/**
 * Peaks of every shot of a gate in a frame.
 */
public class PeakEchoDataPartBuffer extends ADataPartBuffer<IFrameExtractor.IEchoData> {

    public PeakEchoDataPartBuffer(IFrameAccess frameAccess, int salvoId, int gateId) {
        super(frameId -> frameAccess.getFrameExtractor().extractPeakEcho(frameId, salvoId, gateId));
    }
}
