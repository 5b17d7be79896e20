/*
 * Gives signals that store samples by index a shared implementation of ISignalData. Subclasses
 * supply the sample count, each sample's time and value, and the index lookups for a time. This
 * class builds interpolated values, neighbouring-sample access, a list view and time-window
 * limiting on top of those methods. The list view and the limited view are both shared mutable
 * objects: the list reuses one sample object, and limit re-points one cached LimitedSignalData on
 * each call.
 */
package fr.pelnenia.impact.access.dataAccess.data;

import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;

import java.util.AbstractList;
import java.util.List;

public abstract class ASignalData implements ISignalData
{
    // Linear interpolation between the surrounding samples
    public float getValue(float time)
    {
        int previousSampleIndex = getPreviousSampleIndex(time);
        float previousSampleTime = getSampleTime(previousSampleIndex);

        int nextSampleIndex = getNextSampleIndex(time);
        float nextSampleTime = getSampleTime(nextSampleIndex);

        float previousSampleValue = getSampleValue(previousSampleIndex);
        float nextSampleValue = getSampleValue(nextSampleIndex);
        if (nextSampleIndex == previousSampleIndex) return previousSampleValue; // exact hit or clamped end: 0/0

        // Each factor weights the sample on the opposite side: with samples (1.0, 10) and (3.0,
        // 30) and time 1.5, previousValueFactor is 0.25 and nextValueFactor is 0.75, giving
        // 0.75*10 + 0.25*30 = 15.
        float previousValueFactor = (time - previousSampleTime) / (nextSampleTime - previousSampleTime);
        float nextValueFactor = (nextSampleTime - time) / (nextSampleTime - previousSampleTime);
        return nextValueFactor * previousSampleValue + previousValueFactor * nextSampleValue;
    }

    /*
     * (non-Javadoc)
     * @see fr.m2m.capture.review.data.standard.ISignalData#getSamples()
     */
    @Override
    public List<ISampleData> getSamples()
    {
        // The same list instance is returned every time, and its get reuses one SampleData, so a
        // caller must read the time and value before fetching another element.
        return sampleList;
    }

    public ISampleData getPreviousSample(float time)
    {
        return sampleList.get(getPreviousSampleIndex(time));
    }

    public ISampleData getNextSample(float time)
    {
        return sampleList.get(getNextSampleIndex(time));
    }

    public ISignalData limit(float startTime, float endTime)
    {
        // Empty signal so don't restrict it further
        int sampleCount = getSampleCount();
        if (sampleCount <= 0)
        {
            return this;
        }

        // The window bounds come from the subclass lookups: the index getNextSampleIndex gives for
        // startTime and the one getPreviousSampleIndex gives for endTime; if they cross, the
        // limited view reports zero samples.
        int startSampleIndex = getNextSampleIndex(startTime);
        int endSampleIndex = getPreviousSampleIndex(endTime);

        // One LimitedSignalData is created lazily and reused, so each call re-points it, and any
        // view returned by an earlier call now shows the new window.
        if (limitedSignalData == null)
        {
            limitedSignalData = new LimitedSignalData(this);
        }

        return limitedSignalData.reinit(startTime, endTime, startSampleIndex, endSampleIndex);
    }

    protected abstract int getSampleCount();

    protected abstract float getSampleValue(int index);

    protected abstract float getSampleTime(int index);

    protected abstract int getNextSampleIndex(float time);

    protected abstract int getPreviousSampleIndex(float time);

    // List view reusing a single sample object for every access
    private static class SampleDataList extends AbstractList<ISampleData>
    {
        public SampleDataList(ASignalData signalData)
        {
            this.signalData = signalData;

            sampleData = new SampleData(signalData);
        }

        /*
         * (non-Javadoc)
         * @see java.util.List#get(int)
         */
        @Override
        public ISampleData get(int index)
        {
            // Overwrites the shared object's index, which changes what every earlier result of get
            // reports.
            sampleData.sampleIndex = index;
            return sampleData;
        }

        /*
         * (non-Javadoc)
         * @see java.util.Collection#size()
         */
        @Override
        public int size()
        {
            return signalData.getSampleCount();
        }

        private final ASignalData signalData;
        private final SampleData sampleData;
    }

    private static class SampleData implements ISampleData
    {
        public SampleData(ASignalData signalData)
        {
            this.signalData = signalData;
        }

        /*
         * (non-Javadoc)
         * @see fr.m2m.capture.review.data.standard.ISampleData#getValue()
         */
        @Override
        public float getValue()
        {
            return signalData.getSampleValue(sampleIndex);
        }

        /*
         * (non-Javadoc)
         * @see fr.m2m.capture.review.data.standard.ISampleData#getTime()
         */
        @Override
        public float getTime()
        {
            return signalData.getSampleTime(sampleIndex);
        }

        private final ASignalData signalData;
        private int sampleIndex;
    }

    private final List<ISampleData> sampleList = new SampleDataList(this);

    private LimitedSignalData limitedSignalData;
}
