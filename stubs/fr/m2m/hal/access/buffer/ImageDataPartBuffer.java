// Working replacement of the maker's HAL (fr.m2m.hal), review side only, written for this project.
package fr.m2m.hal.access.buffer;

import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;

/**
 * TFM image in a frame.
 */
public class ImageDataPartBuffer extends ADataPartBuffer<IFrameExtractor.IImageData> {

    public ImageDataPartBuffer(IFrameAccess frameAccess, int salvoId, int imageId) {
        super(frameId -> frameAccess.getFrameExtractor().extractImage(frameId, salvoId, imageId));
    }
}
