// Working replacement of the maker's HAL (fr.m2m.hal), review side only, written for this project.
package fr.m2m.hal.access.buffer;

import java.io.IOException;

/**
 * Holds one part of one frame, read on demand with {@link #read(int)}.
 *
 * @param <T> the part's data type, from {@link fr.m2m.hal.access.IFrameExtractor}
 */
public abstract class ADataPartBuffer<T> {

    /** Reads the buffer's part of a frame. */
    protected interface IPartReader<T> {
        T read(int frameId) throws IOException;
    }

    private final IPartReader<T> reader;
    /** No frame has this id: the first {@code getCurrentFrameId() != id} test always reads. */
    private int currentFrameId = Integer.MIN_VALUE;
    private T currentFrameData;

    protected ADataPartBuffer(IPartReader<T> reader) {
        this.reader = reader;
    }

    public int getCurrentFrameId() {
        return currentFrameId;
    }

    public T getCurrentFrameData() {
        return currentFrameData;
    }

    public void read(int frameId) throws IOException {
        currentFrameData = reader.read(frameId);
        currentFrameId = frameId;
    }
}
