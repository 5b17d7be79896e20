// Working replacement of the maker's HAL (fr.m2m.hal), review side only, written for this project.
package fr.m2m.hal;

import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;
import fr.m2m.hal.exceptions.HALInvalidDataException;
import fr.m2m.resources.IEntry;
import fr.m2m.resources.IImpactDataEntry;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.SeekableByteChannel;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Reader of an acquisition's {@code data.bin}: the frames recorded at each trigger.
 *
 * <h2>data.bin format, version 1</h2>
 * The file is N &ge; 0 frames back to back, nothing else. Numbers are in native byte order, as
 * {@code recovery/Tools} reads them (little-endian on x86-64 and arm64); int32 is two's complement,
 * float32/float64 are IEEE-754. Every frame has the same size, coder count and part directory; only the
 * frame id, the time, the coder values and the payloads change from frame to frame.
 * <pre>
 * offset     type        field
 * 0          int32       magic = 0xFFCEACEA (-3232534)
 * 4          int32       frameSize: bytes of the whole frame, this header included
 * 8          int32       frameId: trigger id, strictly increasing through the file
 * 12         int32       version = 1
 * 16         float64     time: trigger time in seconds since the start of acquisition
 * 24         int32       coderCount C
 * 28         int32       partCount P
 * 32         int32[C]    raw encoder counts, index = encoder input
 * 32+4C      P x 8 int32 part directory: {kind, salvoId, key1, key2, key3, dim1, dim2, offset}
 * ...                    payloads; offset is counted from the frame start (0 for an empty payload)
 * </pre>
 * Parts (unused keys are 0; (kind, salvoId, key1, key2, key3) is unique):
 * <pre>
 * kind           key1      key2           key3               dim1         dim2    payload
 * 1  SALVO       0         0              0                  shotCount    0       none
 * 2  GAIN        0         0              0                  0            0       float32 gainAna, gainNum1, gainNum2 (dB)
 * 3  SIGNAL      gateId    shotIndex      compressionFactor  n samples    0       float32[n] raw amplitudes
 * 4  PEAK        gateId    shotIndex      0                  1            0       1 echo record
 * 5  PEAK_ECHO   gateId    0              0                  shotCount    0       echo record per shot
 * 6  IMAGE       imageId   0              0                  W columns    H rows  float32[H*W], value(c,r) at r*W+c
 * 7  HECHO       imageId   0              0                  W            0       echo record per column, sampleIndex = row
 * 8  VECHO       imageId   0              0                  H            0       echo record per row, sampleIndex = column
 * 9  CHANNEL     imageId   timeslotIndex  channelIndex       n samples    0       float32[n] raw amplitudes
 * 10 PROFILE     imageId   0              0                  W            0       float32[W] depths (mm, wedge included)
 * </pre>
 * Echo record, 12 bytes: int32 flags (bit 0 valid, bit 1 synchro loss), int32 sampleIndex, float32 raw value.
 * gateId: 0..n-1 gates, 31 synchro, 32 digitization (A-scan); imageId: 0 TFM, 29 ATFM specimen, 30 ATFM profile.
 * CHANNEL parts of a salvo and image are numbered timeslot 0, 1, ... and, within a timeslot, channel 0, 1, ...
 * without gaps, in the (tx, rx) or (shot, rx) order of the FMC/PWI accesses.
 * <p>
 * A trailing partial frame (interrupted recording) is ignored. A wrong magic, frame size, version or directory,
 * or frame ids that do not increase, make the acquisition corrupt: the data entry is marked corrupted and
 * {@link HALInvalidDataException} is thrown, so that the acquisition can be repaired.
 */
final class DataFrameFile implements IFrameAccess, IFrameInfo, IFrameExtractor {

    private static final int MAGIC = 0xFFCEACEA;
    private static final int VERSION = 1;
    private static final int HEADER_SIZE = 32;
    private static final int SALVO = 1, GAIN = 2, SIGNAL = 3, PEAK = 4, PEAK_ECHO = 5, IMAGE = 6, HECHO = 7,
            VECHO = 8, CHANNEL = 9, PROFILE = 10;
    private static final int VALID = 1, SYNCHRO_LOSS = 2;

    private record Key(int kind, int salvoId, int key1, int key2, int key3) {
    }

    private record Part(int dim1, int dim2, int offset, int size) {
    }

    private final SeekableByteChannel channel;
    private final IGeneralPlatformProperties properties;
    private final int frameSize;
    private final int coderCount;
    private final int[] frameIds;
    private final Map<Key, Part> parts = new HashMap<>();

    static IFrameAccess open(IImpactDataEntry entry, IGeneralPlatformProperties properties) throws IOException {
        IEntry data = entry.getDataEntry();
        SeekableByteChannel channel = data.readBinary();
        try {
            return new DataFrameFile(channel, properties);
        } catch (IOException e) {
            channel.close();
            if (e instanceof StreamCorruptedException) {
                entry.markAsCorrupted(data);
                throw new HALInvalidDataException(data, e);
            }
            throw e;
        }
    }

    private DataFrameFile(SeekableByteChannel channel, IGeneralPlatformProperties properties) throws IOException {
        this.channel = channel;
        this.properties = properties;
        long length = channel.size();
        if (length == 0) {
            frameSize = 0;
            coderCount = 0;
            frameIds = new int[0];
            return;
        }
        ByteBuffer header = read(0, HEADER_SIZE);
        frameSize = header.getInt(4);
        coderCount = header.getInt(24);
        int partCount = header.getInt(28);
        if (header.getInt(0) != MAGIC || header.getInt(12) != VERSION || coderCount < 0 || partCount < 0
                || frameSize < HEADER_SIZE + 4L * coderCount + 32L * partCount) {
            throw new StreamCorruptedException("Invalid header of the first frame");
        }
        frameIds = new int[(int) (length / frameSize)];
        for (int i = 0; i < frameIds.length; i++) {
            ByteBuffer frameHeader = read((long) i * frameSize, 12);
            frameIds[i] = frameHeader.getInt(8);
            if (frameHeader.getInt(0) != MAGIC || frameHeader.getInt(4) != frameSize
                    || (i > 0 && frameIds[i] <= frameIds[i - 1])) {
                throw new StreamCorruptedException("Invalid header of frame " + i + " at " + (long) i * frameSize);
            }
        }
        if (frameIds.length > 0) {
            ByteBuffer directory = read(HEADER_SIZE + 4L * coderCount, 32 * partCount);
            for (int i = 0; i < partCount; i++) {
                int at = 32 * i;
                Key key = new Key(directory.getInt(at), directory.getInt(at + 4), directory.getInt(at + 8),
                        directory.getInt(at + 12), directory.getInt(at + 16));
                int dim1 = directory.getInt(at + 20);
                int dim2 = directory.getInt(at + 24);
                int offset = directory.getInt(at + 28);
                long size = payloadSize(key.kind(), dim1, dim2);
                if (size < 0 || dim1 < 0 || dim2 < 0 || offset < 0 || offset + size > frameSize
                        || parts.put(key, new Part(dim1, dim2, offset, (int) size)) != null) {
                    throw new StreamCorruptedException("Invalid part " + i + " in the frame directory");
                }
            }
        }
    }

    private static long payloadSize(int kind, long dim1, long dim2) {
        return switch (kind) {
            case SALVO -> 0;
            case GAIN -> 12;
            case SIGNAL, CHANNEL, PROFILE -> 4 * dim1;
            case PEAK, PEAK_ECHO, HECHO, VECHO -> 12 * dim1;
            case IMAGE -> 4 * dim1 * dim2;
            default -> -1;
        };
    }

    private synchronized ByteBuffer read(long position, int length) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.nativeOrder());
        channel.position(position);
        while (buffer.hasRemaining()) {
            if (channel.read(buffer) < 0) {
                throw new StreamCorruptedException("Unexpected end of data at " + (position + buffer.position()));
            }
        }
        return buffer;
    }

    private long frameStart(int frameId) throws IOException {
        int index = Arrays.binarySearch(frameIds, frameId);
        if (index < 0) {
            throw new IOException("Frame " + frameId + " is not available");
        }
        return (long) index * frameSize;
    }

    private Part part(Key key) throws IOException {
        Part part = parts.get(key);
        if (part == null) {
            throw new IOException("The frames hold no part " + key);
        }
        return part;
    }

    private ByteBuffer payload(int frameId, Part part) throws IOException {
        return read(frameStart(frameId) + part.offset(), part.size());
    }

    private Stream<Key> keys(int kind, int salvoId, int key1) {
        return parts.keySet().stream().filter(k -> k.kind() == kind && k.salvoId() == salvoId && k.key1() == key1);
    }

    private boolean has(int kind, int salvoId, int key1) {
        return keys(kind, salvoId, key1).findAny().isPresent();
    }

    // IFrameAccess

    @Override
    public IFrameInfo getFrameInfo() {
        return this;
    }

    @Override
    public IFrameExtractor getFrameExtractor() {
        return this;
    }

    @Override
    public int getAvailableFrameCount() {
        return frameIds.length;
    }

    @Override
    public int getAvailableFrameId(int frameIndex) {
        return frameIds[frameIndex];
    }

    @Override
    public boolean isFrameAvailable(int frameId) {
        return Arrays.binarySearch(frameIds, frameId) >= 0;
    }

    @Override
    public void close() throws IOException {
        channel.close();
    }

    // IFrameInfo

    @Override
    public int getShotCount(int salvoId) {
        Part salvo = parts.get(new Key(SALVO, salvoId, 0, 0, 0));
        return salvo == null ? 0 : salvo.dim1();
    }

    @Override
    public boolean hasGain(int salvoId) {
        return has(GAIN, salvoId, 0);
    }

    @Override
    public boolean hasPeakData(int salvoId, int gateId) {
        return has(PEAK, salvoId, gateId);
    }

    @Override
    public boolean hasPeakEchoData(int salvoId, int gateId) {
        return has(PEAK_ECHO, salvoId, gateId);
    }

    @Override
    public boolean hasSignalData(int salvoId, int gateId) {
        return has(SIGNAL, salvoId, gateId);
    }

    @Override
    public Set<Integer> getSignalCompressionFactors(int salvoId, int gateId) {
        return keys(SIGNAL, salvoId, gateId).map(Key::key3).collect(Collectors.toCollection(TreeSet::new));
    }

    @Override
    public boolean hasImageData(int salvoId, int imageId) {
        return has(IMAGE, salvoId, imageId);
    }

    @Override
    public boolean hasHEchoData(int salvoId, int imageId) {
        return has(HECHO, salvoId, imageId);
    }

    @Override
    public boolean hasVEchoData(int salvoId, int imageId) {
        return has(VECHO, salvoId, imageId);
    }

    @Override
    public boolean hasChannelData(int salvoId, int imageId) {
        return has(CHANNEL, salvoId, imageId);
    }

    @Override
    public boolean hasProfileData(int salvoId, int imageId) {
        return has(PROFILE, salvoId, imageId);
    }

    @Override
    public int getChannelCount(int salvoId, int imageId, int timeslotIndex) {
        return (int) keys(CHANNEL, salvoId, imageId).filter(k -> k.key2() == timeslotIndex).count();
    }

    @Override
    public double getTFMAmplitudeMinValue(int salvoId) {
        return properties.getTFMPlatformProperties().getTFMAmplitudeMinValue();
    }

    @Override
    public double getTFMAmplitudeMaxValue(int salvoId) {
        return properties.getTFMPlatformProperties().getTFMAmplitudeMaxValue();
    }

    @Override
    public double getTFMAmplitudeRefValue(int salvoId) {
        return properties.getTFMPlatformProperties().getTFMAmplitudeRefValue();
    }

    // IFrameExtractor

    @Override
    public ITrigger extractTrigger(int frameId) throws IOException {
        ByteBuffer header = read(frameStart(frameId), HEADER_SIZE + 4 * coderCount);
        return new ITrigger() {
            @Override
            public double getTime() {
                return header.getDouble(16);
            }

            @Override
            public int getCoderCount() {
                return coderCount;
            }

            @Override
            public int getCoderValue(int coderIndex) {
                return header.getInt(HEADER_SIZE + 4 * coderIndex);
            }
        };
    }

    @Override
    public IGain extractGain(int frameId, int salvoId) throws IOException {
        ByteBuffer gain = payload(frameId, part(new Key(GAIN, salvoId, 0, 0, 0)));
        return new IGain() {
            @Override
            public float getGainAna() {
                return gain.getFloat(0);
            }

            @Override
            public float getGainNum1() {
                return gain.getFloat(4);
            }

            @Override
            public float getGainNum2() {
                return gain.getFloat(8);
            }
        };
    }

    @Override
    public ICurveData extractSignal(int frameId, int salvoId, int gateId, int compressionFactor, int shotIndex)
            throws IOException {
        return curve(frameId, new Key(SIGNAL, salvoId, gateId, shotIndex, compressionFactor));
    }

    @Override
    public IPeakData extractPeak(int frameId, int salvoId, int gateId, int shotIndex) throws IOException {
        IEchoData peak = echo(frameId, new Key(PEAK, salvoId, gateId, shotIndex, 0));
        return new IPeakData() {
            @Override
            public boolean isValid() {
                return peak.isValid(0);
            }

            @Override
            public boolean isSynchroLoss() {
                return peak.isSynchroLoss(0);
            }

            @Override
            public float getValue() {
                return peak.getValue(0);
            }

            @Override
            public int getSampleIndex() {
                return peak.getSampleIndex(0);
            }
        };
    }

    @Override
    public IEchoData extractPeakEcho(int frameId, int salvoId, int gateId) throws IOException {
        return echo(frameId, new Key(PEAK_ECHO, salvoId, gateId, 0, 0));
    }

    @Override
    public IImageData extractImage(int frameId, int salvoId, int imageId) throws IOException {
        Part part = part(new Key(IMAGE, salvoId, imageId, 0, 0));
        ByteBuffer image = payload(frameId, part);
        return new IImageData() {
            @Override
            public int getColumnCount() {
                return part.dim1();
            }

            @Override
            public int getRowCount() {
                return part.dim2();
            }

            @Override
            public float getValue(int columnIndex, int rowIndex) {
                return image.getFloat(4 * (rowIndex * part.dim1() + columnIndex));
            }
        };
    }

    @Override
    public IEchoData extractHEcho(int frameId, int salvoId, int imageId) throws IOException {
        return echo(frameId, new Key(HECHO, salvoId, imageId, 0, 0));
    }

    @Override
    public IEchoData extractVEcho(int frameId, int salvoId, int imageId) throws IOException {
        return echo(frameId, new Key(VECHO, salvoId, imageId, 0, 0));
    }

    @Override
    public ICurveData extractChannel(int frameId, int salvoId, int imageId, int timeslotIndex, int channelIndex)
            throws IOException {
        return curve(frameId, new Key(CHANNEL, salvoId, imageId, timeslotIndex, channelIndex));
    }

    @Override
    public ICurveData extractProfile(int frameId, int salvoId, int imageId) throws IOException {
        return curve(frameId, new Key(PROFILE, salvoId, imageId, 0, 0));
    }

    private ICurveData curve(int frameId, Key key) throws IOException {
        Part part = part(key);
        ByteBuffer samples = payload(frameId, part);
        return new ICurveData() {
            @Override
            public int getSampleCount() {
                return part.dim1();
            }

            @Override
            public float getValue(int sampleIndex) {
                return samples.getFloat(4 * sampleIndex);
            }
        };
    }

    private IEchoData echo(int frameId, Key key) throws IOException {
        Part part = part(key);
        ByteBuffer records = payload(frameId, part);
        return new IEchoData() {
            @Override
            public int getPeakCount() {
                return part.dim1();
            }

            @Override
            public boolean isValid(int peakIndex) {
                return (records.getInt(12 * peakIndex) & VALID) != 0;
            }

            @Override
            public boolean isSynchroLoss(int peakIndex) {
                return (records.getInt(12 * peakIndex) & SYNCHRO_LOSS) != 0;
            }

            @Override
            public int getSampleIndex(int peakIndex) {
                return records.getInt(12 * peakIndex + 4);
            }

            @Override
            public float getValue(int peakIndex) {
                return records.getFloat(12 * peakIndex + 8);
            }
        };
    }
}
