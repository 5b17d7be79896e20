/*
 * Serves the sampled signal curve of one shot of a trigger, for one salvo and gate, as an
 * ASignalData. Amplitudes are scaled so the hardware reference equals 1, and sample times are
 * derived from the shot's start time. Each shot owns a SignalDataPartBuffer built with the
 * compression factor, and getSignal rereads only the requested shot's buffer when its frame
 * differs before rebinding one shared SignalData to it. Time-to-index lookups invert the
 * sample-time formula and clamp the result. The returned object is reused, so it changes on the
 * next getSignal.
 */
package fr.m2m.capture.review.dataAccess;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.dataAccess.data.ASignalData;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.buffer.SignalDataPartBuffer;

import java.io.IOException;
import java.util.Set;

public class StandardSignalDataAccessImpl implements IStandardSignalDataAccess {
    private final int shotCount;
    private final FloatList startTimes;
    private final FloatList endTimes;
    private final float samplingPeriod;
    private final int compressionFactor;
    private final Set<Integer> triggerIds;
    private final HardwareInfoProperties hwInfoProperties;
    private final boolean conventional;
    private final SignalDataPartBuffer[] signalDataPartBuffers;
    private final SignalData signalData = new SignalData();

    public StandardSignalDataAccessImpl(int salvoId, int gateId, int shotCount,
                                        FloatList startTimes, FloatList endTimes,
                                        float samplingPeriod, int compressionFactor,
                                        IFrameAccess frameAccess, Set<Integer> triggerIds,
                                        HardwareInfoProperties hwInfoProperties, boolean conventional) {
        this.shotCount = shotCount;
        this.startTimes = startTimes;
        this.endTimes = endTimes;
        this.samplingPeriod = samplingPeriod;
        this.compressionFactor = compressionFactor;
        this.triggerIds = triggerIds;
        this.hwInfoProperties = hwInfoProperties;
        this.conventional = conventional;
        // Buffers are kept per shot so that reading one shot never moves another shot's frame.
        signalDataPartBuffers = new SignalDataPartBuffer[shotCount];
        for (int shotIndex = 0; shotIndex < shotCount; shotIndex++) {
            signalDataPartBuffers[shotIndex] = new SignalDataPartBuffer(frameAccess, salvoId, gateId, compressionFactor, shotIndex);
        }
    }

    @Override
    public float getSamplingPeriod() {
        return samplingPeriod;
    }

    @Override
    public float getMinSignalValue() {
        // Bounds are scaled like the samples, the raw limit divided by the reference, matching a
        // reference value of 1.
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
    public ISignalData getSignal(int triggerDate, int shotIndex) throws IOException {
        // shotIndex must lie between 0 and shotCount - 1, since it indexes the buffer array
        // directly.
        if (triggerDate != signalDataPartBuffers[shotIndex].getCurrentFrameId()) {
            signalDataPartBuffers[shotIndex].read(triggerDate);
        }
        return signalData.reinit(signalDataPartBuffers[shotIndex].getCurrentFrameData(), shotIndex);
    }

    private class SignalData extends ASignalData {
        private IFrameExtractor.ICurveData signalData;
        private int shotIndex;

        public ISignalData reinit(IFrameExtractor.ICurveData signalData, int shotIndex) {
            this.signalData = signalData;
            this.shotIndex = shotIndex;
            return this;
        }

        @Override
        public float getStartTime() {
            return startTimes.get(shotIndex);
        }

        @Override
        public float getEndTime() {
            return endTimes.get(shotIndex);
        }

        @Override
        protected int getSampleCount() {
            return signalData.getSampleCount();
        }

        @Override
        protected float getSampleValue(int index) {
            // Raw samples are divided by the conventional or PASum reference, so 400 over 800
            // gives 0.5.
            return conventional ? signalData.getValue(index) / (float) hwInfoProperties.getConvAmplitudeRefValue()
                    : signalData.getValue(index) / (float) hwInfoProperties.getPASumAmplitudeRefValue();
        }

        @Override
        protected float getSampleTime(int index) {
            // Stored samples are compressionFactor raw periods apart. With start 10.0, factor 2
            // and period 0.5, index 3 falls at 10.0 + 2 × 0.5 × 3 = 13.0.
            return startTimes.get(shotIndex) + compressionFactor * samplingPeriod * index;
        }

        @Override
        protected int getNextSampleIndex(float time) {
            // Rounds up to the first sample at or after the given time. With the same settings,
            // time 12.5 gives (12.5 - 10.0) / 1.0 = 2.5, so index 3. The result is clamped between
            // 0 and sampleCount - 1.
            return MathUtil.clamp((int) Math.ceil((time - getStartTime()) / (compressionFactor * samplingPeriod)),
                    0, signalData.getSampleCount() - 1);
        }

        @Override
        protected int getPreviousSampleIndex(float time) {
            // Rounds down to the last sample at or before the given time, so 12.5 gives index 2,
            // clamped to the same range as above.
            return MathUtil.clamp((int) Math.floor((time - getStartTime()) / (compressionFactor * samplingPeriod)),
                    0, signalData.getSampleCount() - 1);
        }
    }
}
