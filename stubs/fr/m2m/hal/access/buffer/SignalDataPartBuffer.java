// Working replacement of the maker's HAL (fr.m2m.hal), review side only, written for this project.
package fr.m2m.hal.access.buffer;

import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;

/**
 * A-scan of one shot of a gate, at one compression factor, in a frame.
 */
public class SignalDataPartBuffer extends ADataPartBuffer<IFrameExtractor.ICurveData> {

    public SignalDataPartBuffer(IFrameAccess frameAccess, int salvoId, int gateId, int compressionFactor, int shotIndex) {
        super(frameId -> frameAccess.getFrameExtractor().extractSignal(frameId, salvoId, gateId, compressionFactor, shotIndex));
    }
}
