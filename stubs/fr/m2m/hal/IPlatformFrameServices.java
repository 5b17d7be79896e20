// Working replacement of the maker's HAL (fr.m2m.hal), review side only, written for this project.
package fr.m2m.hal;

import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.resources.IImpactDataEntry;

import java.io.IOException;

/**
 * Frame services of a platform: opens the recorded frames of an acquisition.
 */
public interface IPlatformFrameServices {

    /**
     * Opens the frames of the acquisition's data entry (data.bin).
     * A data entry that cannot be read is marked corrupted on {@code entry} and reported with
     * {@link fr.m2m.hal.exceptions.HALInvalidDataException}.
     */
    IFrameAccess openDataEntry(IImpactDataEntry entry, IGeneralPlatformProperties properties) throws IOException;
}
