package fr.m2m.capture.review.testdata;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Writes the content of a {@code data.bin} in the layout of the review HAL (documented at the top of
 * {@code stubs/fr/m2m/hal/DataFrameFile.java}): frames back to back, each a 32-byte header (magic, frame size,
 * frame id, version 1, time), the raw coder counts, the part directory, then the payloads, in native byte order.
 * <p>
 * Start a frame with {@link #frame}, then add its parts ({@link #salvo}, {@link #gain}, {@link #signal},
 * {@link #peak}, ... or the generic {@link #part}). Every frame must hold the same parts (kind, salvo, keys and
 * dimensions) in the same order, so that all frames have one size and one directory; {@link #toBytes()} checks it.
 */
public final class DataBinWriter {

    public static final int MAGIC = 0xFFCEACEA;
    public static final int HEADER_SIZE = 32;
    public static final int SALVO = 1, GAIN = 2, SIGNAL = 3, PEAK = 4, PEAK_ECHO = 5, IMAGE = 6, HECHO = 7,
            VECHO = 8, CHANNEL = 9, PROFILE = 10;
    /** Gate ids of the synchro and of the digitization (A-scan) gates. */
    public static final int SYNCHRO_GATE = 31, DIGIT_GATE = 32;
    /** Echo record flags. */
    public static final int VALID = 1, SYNCHRO_LOSS = 2;

    private record Part(int kind, int salvoId, int key1, int key2, int key3, int dim1, int dim2, byte[] payload) {
        /**
         * Only payload lengths are compared, not their bytes, so values may change from frame to
         * frame.
         */
        boolean sameLayout(Part o) {
            return kind == o.kind && salvoId == o.salvoId && key1 == o.key1 && key2 == o.key2 && key3 == o.key3
                    && dim1 == o.dim1 && dim2 == o.dim2 && payload.length == o.payload.length;
        }
    }

    private record Frame(int frameId, double time, int[] coders, List<Part> parts) {
    }

    private final List<Frame> frames = new ArrayList<>();

    /** Starts a frame: trigger id, trigger time in seconds, raw encoder counts (index = encoder input). */
    public DataBinWriter frame(int frameId, double time, int... coders) {
        // The coder array is copied, so the caller may reuse it.
        frames.add(new Frame(frameId, time, coders.clone(), new ArrayList<>()));
        return this;
    }

    /** Adds a part to the current frame; the payload length must be the one of the kind and dimensions. */
    public DataBinWriter part(int kind, int salvoId, int key1, int key2, int key3, int dim1, int dim2, byte[] payload) {
        // Parts always go to the frame started last.
        if (frames.isEmpty()) {
            throw new IllegalStateException("frame(...) first");
        }
        frames.get(frames.size() - 1).parts().add(new Part(kind, salvoId, key1, key2, key3, dim1, dim2, payload));
        return this;
    }

    public DataBinWriter salvo(int salvoId, int shotCount) {
        // The shot count goes in dim1, and the salvo has no payload.
        return part(SALVO, salvoId, 0, 0, 0, shotCount, 0, new byte[0]);
    }

    public DataBinWriter gain(int salvoId, float gainAna, float gainNum1, float gainNum2) {
        return part(GAIN, salvoId, 0, 0, 0, 0, 0, floats(gainAna, gainNum1, gainNum2));
    }

    /** Raw amplitudes of a gate (or {@link #DIGIT_GATE} for the A-scan) for one shot. */
    public DataBinWriter signal(int salvoId, int gateId, int shotIndex, int compressionFactor, float... samples) {
        return part(SIGNAL, salvoId, gateId, shotIndex, compressionFactor, samples.length, 0, floats(samples));
    }

    public DataBinWriter peak(int salvoId, int gateId, int shotIndex, int flags, int sampleIndex, float value) {
        // A single echo record, so dim1 is 1.
        return part(PEAK, salvoId, gateId, shotIndex, 0, 1, 0, echoes(new int[]{flags}, new int[]{sampleIndex},
                new float[]{value}));
    }

    /** One echo record per shot. */
    public DataBinWriter peakEcho(int salvoId, int gateId, int[] flags, int[] sampleIndexes, float[] values) {
        return part(PEAK_ECHO, salvoId, gateId, 0, 0, values.length, 0, echoes(flags, sampleIndexes, values));
    }

    /** Image of {@code columns} x (values.length / columns) rows, value(c, r) at r * columns + c. */
    public DataBinWriter image(int salvoId, int imageId, int columns, float... values) {
        // Rows come from integer division, e.g. 6 values over 3 columns give 2 rows. A column
        // count of 0 throws ArithmeticException.
        return part(IMAGE, salvoId, imageId, 0, 0, columns, values.length / columns, floats(values));
    }

    /** One echo record per column, sampleIndex = row. */
    public DataBinWriter hEcho(int salvoId, int imageId, int[] flags, int[] rows, float[] values) {
        return part(HECHO, salvoId, imageId, 0, 0, values.length, 0, echoes(flags, rows, values));
    }

    /** One echo record per row, sampleIndex = column. */
    public DataBinWriter vEcho(int salvoId, int imageId, int[] flags, int[] columns, float[] values) {
        return part(VECHO, salvoId, imageId, 0, 0, values.length, 0, echoes(flags, columns, values));
    }

    public DataBinWriter channel(int salvoId, int imageId, int timeslotIndex, int channelIndex, float... samples) {
        return part(CHANNEL, salvoId, imageId, timeslotIndex, channelIndex, samples.length, 0, floats(samples));
    }

    /** Depths (mm, wedge included), one per column. */
    public DataBinWriter profile(int salvoId, int imageId, float... depths) {
        return part(PROFILE, salvoId, imageId, 0, 0, depths.length, 0, floats(depths));
    }

    public static byte[] floats(float... values) {
        ByteBuffer buffer = buffer(4 * values.length);
        for (float value : values) {
            buffer.putFloat(value);
        }
        return buffer.array();
    }

    /** Echo records of 12 bytes: flags, sampleIndex, raw value. */
    public static byte[] echoes(int[] flags, int[] sampleIndexes, float[] values) {
        // Each record takes 12 bytes: two ints and a float.
        ByteBuffer buffer = buffer(12 * values.length);
        for (int i = 0; i < values.length; i++) {
            // The flags and sampleIndexes arrays need at least values.length entries. Shorter
            // arrays throw ArrayIndexOutOfBoundsException, and extra entries are ignored.
            buffer.putInt(flags[i]).putInt(sampleIndexes[i]).putFloat(values[i]);
        }
        return buffer.array();
    }

    /** Size in bytes of every frame (0 without frames). */
    public int frameSize() {
        if (frames.isEmpty()) {
            return 0;
        }
        Frame first = frames.get(0);
        // Frame size is derived from the first frame only; toBytes rejects any frame that differs.
        // Example: 2 coders, a salvo part and a gain part give 32 + 8 + 2 * 32 + 0 + 12 = 116
        // bytes.
        int size = HEADER_SIZE + 4 * first.coders().length + 32 * first.parts().size();
        for (Part part : first.parts()) {
            size += part.payload().length;
        }
        return size;
    }

    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Without frames this gives an empty array.
        int frameSize = frameSize();
        for (Frame frame : frames) {
            Frame first = frames.get(0);
            // Coder and part counts are compared before allSameLayout, which indexes the second
            // list by the size of the first. Each buffer is sized from the first frame, so a
            // larger frame would overflow it.
            if (frame.coders().length != first.coders().length || frame.parts().size() != first.parts().size()
                    || !allSameLayout(first.parts(), frame.parts())) {
                throw new IllegalStateException("Frame " + frame.frameId() + " has another layout than the first one");
            }
            ByteBuffer buffer = buffer(frameSize);
            // 7 fields make the 32 bytes of HEADER_SIZE: four ints, the time as an 8-byte double,
            // then the coder count and the part count.
            buffer.putInt(MAGIC).putInt(frameSize).putInt(frame.frameId()).putInt(1).putDouble(frame.time())
                    .putInt(frame.coders().length).putInt(frame.parts().size());
            for (int coder : frame.coders()) {
                buffer.putInt(coder);
            }
            // Payloads start right after the header, the coder counts and the 32-byte directory
            // entries, and follow in directory order. Offsets are counted from the start of the
            // frame.
            int offset = HEADER_SIZE + 4 * frame.coders().length + 32 * frame.parts().size();
            for (Part part : frame.parts()) {
                buffer.putInt(part.kind()).putInt(part.salvoId()).putInt(part.key1()).putInt(part.key2())
                        .putInt(part.key3()).putInt(part.dim1()).putInt(part.dim2())
                        .putInt(part.payload().length == 0 ? 0 : offset);
                offset += part.payload().length;
            }
            for (Part part : frame.parts()) {
                buffer.put(part.payload());
            }
            out.writeBytes(buffer.array());
        }
        return out.toByteArray();
    }

    /**
     * Callers must check first that b is at least as long as a.
     */
    private static boolean allSameLayout(List<Part> a, List<Part> b) {
        for (int i = 0; i < a.size(); i++) {
            if (!a.get(i).sameLayout(b.get(i))) {
                return false;
            }
        }
        return true;
    }

    private static ByteBuffer buffer(int size) {
        // ByteBuffer is big-endian by default. Native order makes the bytes depend on the machine
        // running the tests.
        return ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
    }

    @Override
    public String toString() {
        return "DataBinWriter" + Arrays.toString(frames.stream().mapToInt(Frame::frameId).toArray());
    }
}
