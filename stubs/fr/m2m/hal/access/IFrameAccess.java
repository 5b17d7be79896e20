// Working replacement of the maker's HAL (fr.m2m.hal), review side only, written for this project.
package fr.m2m.hal.access;

import java.io.Closeable;
import java.io.IOException;

/**
 * The recorded frames of an acquisition. A frame is identified by its trigger id.
 */
public interface IFrameAccess extends Closeable {

    /** Layout of the recorded data, the same for every frame. */
    IFrameInfo getFrameInfo();

    /** Reads parts of frames; used by the {@code *DataPartBuffer}s. */
    IFrameExtractor getFrameExtractor();

    int getAvailableFrameCount();

    /** Id of the frame at {@code frameIndex} (0..count-1), in acquisition order. */
    int getAvailableFrameId(int frameIndex);

    boolean isFrameAvailable(int frameId);

    @Override
    void close() throws IOException;
}
