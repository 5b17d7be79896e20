/*
 * Provides, for one salvo and gate, one peak per entry of a trigger frame, scaled so the hardware
 * reference amplitude equals 1, all read from a single PeakEchoDataPartBuffer. getPeaks reloads
 * that buffer only when the requested frame differs from the one held, then rebinds a shared list
 * to the frame. That list's get rebinds one shared PeakData to the requested index. The
 * conventional flag chooses between the conventional and PASum amplitude settings. Because both
 * views are reused, results from an earlier call change after the next getPeaks or get.
 */
package fr.m2m.capture.review.dataAccess;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.buffer.PeakEchoDataPartBuffer;

import java.io.IOException;
import java.util.AbstractList;
import java.util.List;
import java.util.Set;

public class StandardPeakEchoDataAccessImpl implements IStandardPeakDataAccess {
    private final int shotCount;
    private final FloatList startTimes;
    private final FloatList endTimes;
    private final float samplingPeriod;
    private final Set<Integer> triggerIds;
    private final HardwareInfoProperties hwInfoProperties;
    private final boolean conventional;
    private final PeakEchoDataPartBuffer peakEchoDataPartBuffer;
    private final PeakEchoData peakEchoData = new PeakEchoData();
    private final PeakData peakData = new PeakData();

    public StandardPeakEchoDataAccessImpl(int salvoId, int gateId, int shotCount,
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
        peakEchoDataPartBuffer = new PeakEchoDataPartBuffer(frameAccess, salvoId, gateId);
    }

    @Override
    public float getMinSignalValue() {
        // Bounds use the same scaling as getValue, the raw limit divided by the reference, which
        // is why the reported reference value is 1.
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
        // One buffer holds every peak of the frame, so at most one read is made per call; an
        // IOException from that read propagates.
        if (triggerDate != peakEchoDataPartBuffer.getCurrentFrameId()) {
            peakEchoDataPartBuffer.read(triggerDate);
        }
        return peakEchoData.reinit(peakEchoDataPartBuffer.getCurrentFrameData());
    }


    private class PeakEchoData extends AbstractList<ISampleData> {
        private IFrameExtractor.IEchoData peakEchoData;

        private PeakEchoData reinit(IFrameExtractor.IEchoData peakEchoData) {
            this.peakEchoData = peakEchoData;
            return this;
        }

        @Override
        public int size() {
            // The list length is taken from the frame's peak count rather than from shotCount.
            return peakEchoData.getPeakCount();
        }

        @Override
        public ISampleData get(int index) {
            return peakData.reinit(peakEchoData, index);
        }
    }

    private class PeakData implements ISampleData {
        private IFrameExtractor.IEchoData peakEchoData;
        private int index;

        private PeakData reinit(IFrameExtractor.IEchoData peakEchoData, int index) {
            this.peakEchoData = peakEchoData;
            this.index = index;
            return this;
        }

        @Override
        public boolean isValid() {
            return peakEchoData.isValid(index);
        }

        @Override
        public float getValue() {
            // A valid entry divides the raw value by the chosen reference, so 400 over 800 gives
            // 0.5; an invalid entry reports 0.
            return peakEchoData.isValid(index) ? conventional ? peakEchoData.getValue(index) / (float) hwInfoProperties.getConvAmplitudeRefValue()
                    : peakEchoData.getValue(index) / (float) hwInfoProperties.getPASumAmplitudeRefValue() : 0;
        }

        @Override
        public float getTime() {
            // The entry index also selects the start time, so startTimes needs at least as many
            // entries as the frame has peaks. For example, start 5.0, period 0.1 and sample 20
            // give 7.0. An invalid entry gives NaN on synchro loss and positive infinity
            // otherwise.
            return peakEchoData.isValid(index) ? startTimes.get(index) + samplingPeriod * peakEchoData.getSampleIndex(index) :
                    peakEchoData.isSynchroLoss(index) ? Float.NaN : Float.POSITIVE_INFINITY;
        }
    }
}
