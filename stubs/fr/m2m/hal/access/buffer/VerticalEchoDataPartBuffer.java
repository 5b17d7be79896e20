// Working replacement of the maker's HAL (fr.m2m.hal), review side only, written for this project.
package fr.m2m.hal.access.buffer;

import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;

/**
 * TFM vertical echo (maximum of each row) in a frame.
 */
public class VerticalEchoDataPartBuffer extends ADataPartBuffer<IFrameExtractor.IEchoData> {

    public VerticalEchoDataPartBuffer(IFrameAccess frameAccess, int salvoId, int imageId) {
        super(frameId -> frameAccess.getFrameExtractor().extractVEcho(frameId, salvoId, imageId));
    }
}
