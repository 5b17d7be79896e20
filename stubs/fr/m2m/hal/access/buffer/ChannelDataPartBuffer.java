// Working replacement of the maker's HAL (fr.m2m.hal), review side only, written for this project.
package fr.m2m.hal.access.buffer;

import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;

/**
 * FMC/PWI elementary channel of a TFM zone in a frame.
 */
public class ChannelDataPartBuffer extends ADataPartBuffer<IFrameExtractor.ICurveData> {

    public ChannelDataPartBuffer(IFrameAccess frameAccess, int salvoId, int imageId, int timeslotIndex, int channelIndex) {
        super(frameId -> frameAccess.getFrameExtractor().extractChannel(frameId, salvoId, imageId, timeslotIndex, channelIndex));
    }
}
