// Working replacement of the maker's HAL (fr.m2m.hal), review side only, written for this project.
package fr.m2m.hal.access.buffer;

import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;

/**
 * Gains of a salvo in a frame.
 */
public class GainDataPartBuffer extends ADataPartBuffer<IFrameExtractor.IGain> {

    public GainDataPartBuffer(IFrameAccess frameAccess, int salvoId) {
        super(frameId -> frameAccess.getFrameExtractor().extractGain(frameId, salvoId));
    }
}
