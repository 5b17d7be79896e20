// Working replacement of the maker's HAL (fr.m2m.hal), review side only, written for this project.
package fr.m2m.hal.access.buffer;

import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;

/**
 * TFM horizontal echo (maximum of each column) in a frame.
 */
public class HorizontalEchoDataPartBuffer extends ADataPartBuffer<IFrameExtractor.IEchoData> {

    public HorizontalEchoDataPartBuffer(IFrameAccess frameAccess, int salvoId, int imageId) {
        super(frameId -> frameAccess.getFrameExtractor().extractHEcho(frameId, salvoId, imageId));
    }
}
