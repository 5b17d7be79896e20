/*
 * Provides, for one salvo and gate, the peak found in each shot of a trigger, with amplitudes
 * scaled so the hardware reference amplitude equals 1. Each shot has its own PeakDataPartBuffer.
 * getPeaks brings every buffer to the requested frame and returns a shared list; its get wraps
 * that shot's current frame, together with the shot's start time, in a single reused PeakData. The
 * conventional flag selects whether the conventional or the PASum amplitude settings are used,
 * both for scaling and for the signal bounds.
 */
package fr.m2m.capture.review.dataAccess;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.buffer.PeakDataPartBuffer;

import java.io.IOException;
import java.util.AbstractList;
import java.util.List;
import java.util.Set;

public class StandardPeakDataAccessImpl implements IStandardPeakDataAccess {
    private final int shotCount;
    private final FloatList startTimes;
    private final FloatList endTimes;
    private final float samplingPeriod;
    private final Set<Integer> triggerIds;
    private final HardwareInfoProperties hwInfoProperties;
    private final boolean conventional;
    private final PeakDataPartBuffer[] peakDataPartBuffers;
    private final PeakEchoData peakEchoData = new PeakEchoData();
    private final PeakData peakData = new PeakData();

    public StandardPeakDataAccessImpl(int salvoId, int gateId, int shotCount,
                                      FloatList startTimes, FloatList endTimes,
                                      float samplingPeriod,
                                      IFrameAccess frameAccess, Set<Integer> triggerIds,
                                      HardwareInfoProperties hwInfoProperties, boolean conventional) {
        this.shotCount = shotCount;
        this.startTimes = startTimes;
        this.endTimes = endTimes;
        this.samplingPeriod = samplingPeriod;
        this.triggerIds = triggerIds;
        this.hwInfoProperties = hwInfoProperties;
        this.conventional = conventional;
        // There is one buffer per shot, indexed by shot index, so each shot keeps its own current
        // frame and is reread independently.
        peakDataPartBuffers = new PeakDataPartBuffer[shotCount];
        for (int shotIndex = 0; shotIndex < shotCount; shotIndex++) {
            peakDataPartBuffers[shotIndex] = new PeakDataPartBuffer(frameAccess, salvoId, gateId, shotIndex);
        }
    }

    @Override
    public float getMinSignalValue() {
        // Bounds are expressed in the same scaled units as getValue, the raw minimum divided by
        // the reference, which is why getRefSignalValue is always 1.
        return conventional ? (float) (hwInfoProperties.getConvAmplitudeMinValue() / hwInfoProperties.getConvAmplitudeRefValue())
                : (float) (hwInfoProperties.getPASumAmplitudeMinValue() / hwInfoProperties.getPASumAmplitudeRefValue());
    }

    @Override
    public float getMaxSignalValue() {
        return conventional ? (float) (hwInfoProperties.getConvAmplitudeMaxValue() / hwInfoProperties.getConvAmplitudeRefValue())
                : (float) (hwInfoProperties.getPASumAmplitudeMaxValue() / hwInfoProperties.getPASumAmplitudeRefValue());
    }

    @Override
    public float getRefSignalValue() {
        return 1;
    }

    @Override
    public Set<Integer> getTriggerIds() {
        return triggerIds;
    }

    @Override
    public int getShotCount() {
        return shotCount;
    }

    @Override
    public List<ISampleData> getPeaks(int triggerDate) throws IOException {
        // Each shot buffer is checked separately, and all are read before the list is returned. If
        // one read fails, the shots before it have already moved to the new frame.
        for (int shotIndex = 0; shotIndex < shotCount; shotIndex++) {
            if (triggerDate != peakDataPartBuffers[shotIndex].getCurrentFrameId()) {
                peakDataPartBuffers[shotIndex].read(triggerDate);
            }
        }
        return peakEchoData;
    }


    private class PeakEchoData extends AbstractList<ISampleData> {
        @Override
        public int size() {
            return shotCount;
        }

        @Override
        public ISampleData get(int index) {
            // The index serves both as the shot index into the buffers and as the index into
            // startTimes.
            return peakData.reinit(peakDataPartBuffers[index].getCurrentFrameData(), startTimes.get(index));
        }
    }

    private class PeakData implements ISampleData {
        private IFrameExtractor.IPeakData peakData;
        private float startTime;

        private PeakData reinit(IFrameExtractor.IPeakData peakData, float startTime) {
            this.peakData = peakData;
            this.startTime = startTime;
            return this;
        }

        @Override
        public boolean isValid() {
            return peakData.isValid();
        }

        @Override
        public float getValue() {
            // A valid peak is divided by the reference, so a raw 400 with a reference of 800 gives
            // 0.5; an invalid peak reports 0.
            return peakData.isValid() ? conventional ? peakData.getValue() / (float) hwInfoProperties.getConvAmplitudeRefValue()
                    : peakData.getValue() / (float) hwInfoProperties.getPASumAmplitudeRefValue() : 0;
        }

        @Override
        public float getTime() {
            // A valid peak gives startTime plus samplingPeriod times the sample index, for example
            // 5.0 + 0.1 × 20 = 7.0. An invalid peak gives NaN on synchro loss and positive
            // infinity otherwise.
            return peakData.isValid() ? startTime + samplingPeriod * peakData.getSampleIndex() :
                    peakData.isSynchroLoss() ? Float.NaN : Float.POSITIVE_INFINITY;
        }
    }
}
