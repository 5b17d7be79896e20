// Working replacement of the maker's HAL (fr.m2m.hal), review side only, written for this project.
package fr.m2m.hal.access.buffer;

import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;

/**
 * Trigger (time, encoder values) of a frame.
 */
public class TriggerDataPartBuffer extends ADataPartBuffer<IFrameExtractor.ITrigger> {

    public TriggerDataPartBuffer(IFrameAccess frameAccess) {
        super(frameId -> frameAccess.getFrameExtractor().extractTrigger(frameId));
    }
}
