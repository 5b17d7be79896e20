// Working replacement of the maker's HAL (fr.m2m.hal), review side only, written for this project.
package fr.m2m.hal.access;

import java.io.IOException;

/**
 * Reads one part of one frame. Values are raw (amplitudes as recorded, not normalized).
 * A frame id that is not available, or a part the frames do not hold, gives an {@link IOException}.
 */
public interface IFrameExtractor {

    /** Trigger of a frame: time in seconds since the start of acquisition and raw encoder counts. */
    interface ITrigger {
        double getTime();

        int getCoderCount();

        int getCoderValue(int coderIndex);
    }

    /** Gains of a salvo, in dB. */
    interface IGain {
        float getGainAna();

        float getGainNum1();

        float getGainNum2();
    }

    /** Regularly sampled values: A-scan, FMC/PWI channel, ATFM profile (depths). */
    interface ICurveData {
        int getSampleCount();

        float getValue(int sampleIndex);
    }

    /** Peak of a gate for one shot. */
    interface IPeakData {
        boolean isValid();

        boolean isSynchroLoss();

        float getValue();

        int getSampleIndex();
    }

    /** A line of peaks: one per shot of a gate, or one per column (row) of a TFM image. */
    interface IEchoData {
        int getPeakCount();

        boolean isValid(int peakIndex);

        boolean isSynchroLoss(int peakIndex);

        float getValue(int peakIndex);

        int getSampleIndex(int peakIndex);
    }

    /** TFM image. */
    interface IImageData {
        int getColumnCount();

        int getRowCount();

        float getValue(int columnIndex, int rowIndex);
    }

    ITrigger extractTrigger(int frameId) throws IOException;

    IGain extractGain(int frameId, int salvoId) throws IOException;

    ICurveData extractSignal(int frameId, int salvoId, int gateId, int compressionFactor, int shotIndex) throws IOException;

    IPeakData extractPeak(int frameId, int salvoId, int gateId, int shotIndex) throws IOException;

    IEchoData extractPeakEcho(int frameId, int salvoId, int gateId) throws IOException;

    IImageData extractImage(int frameId, int salvoId, int imageId) throws IOException;

    IEchoData extractHEcho(int frameId, int salvoId, int imageId) throws IOException;

    IEchoData extractVEcho(int frameId, int salvoId, int imageId) throws IOException;

    ICurveData extractChannel(int frameId, int salvoId, int imageId, int timeslotIndex, int channelIndex) throws IOException;

    ICurveData extractProfile(int frameId, int salvoId, int imageId) throws IOException;
}
