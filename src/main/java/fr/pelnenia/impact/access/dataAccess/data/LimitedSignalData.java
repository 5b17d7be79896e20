/*
 * Presents a window of an ASignalData as its own ISignalData by shifting indices: local index i
 * reads parent sample startSampleIndex + i, and the parent's time lookups are shifted back by
 * subtracting startSampleIndex. reinit sets the window and must run before use, since the fields
 * start at zero; ASignalData.limit calls it on a cached instance. Interpolation, the reusing list
 * view and neighbour access mirror ASignalData but run on the shifted indices. The protected
 * parent methods are reachable because both classes share a package.
 */
package fr.pelnenia.impact.access.dataAccess.data;

import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;

import java.util.AbstractList;
import java.util.List;

public class LimitedSignalData implements ISignalData
{
    public LimitedSignalData(ASignalData signalData)
    {
        this.signalData = signalData;
    }

    public ISignalData reinit(float startTime, float endTime, int startSampleIndex, int endSampleIndex)
    {
        // No check is made that the indices match the times or lie inside the parent; the caller
        // passes indices already computed from the parent's lookups.
        this.startTime = startTime;
        this.endTime = endTime;
        this.startSampleIndex = startSampleIndex;
        this.endSampleIndex = endSampleIndex;

        return this;
    }

    public float getStartTime()
    {
        return startTime;
    }

    public float getEndTime()
    {
        return endTime;
    }

    public int getSampleCount()
    {
        // The range is inclusive: start 3 and end 7 give 5 samples. If no sample falls in the
        // window, the end index can sit below the start, for example 5 and 4, and the clamp yields
        // 0 instead of a negative size.
        return Math.max(endSampleIndex - startSampleIndex + 1, 0);
    }

    protected float getSampleValue(int index)
    {
        return signalData.getSampleValue(startSampleIndex + index);
    }

    protected float getSampleTime(int index)
    {
        return signalData.getSampleTime(startSampleIndex + index);
    }

    protected int getNextSampleIndex(float time)
    {
        // For times outside the window the result can be negative or past getSampleCount() - 1;
        // once getSampleTime and getSampleValue add the start back, it still addresses the
        // parent's sample.
        return signalData.getNextSampleIndex(time) - startSampleIndex;
    }

    protected int getPreviousSampleIndex(float time)
    {
        return signalData.getPreviousSampleIndex(time) - startSampleIndex;
    }

    // Linear interpolation between the surrounding samples
    public float getValue(float time)
    {
        // Because the shift is undone when reading, this interpolates between the same parent
        // samples that ASignalData.getValue would use for this time.
        int previousSampleIndex = getPreviousSampleIndex(time);
        float previousSampleTime = getSampleTime(previousSampleIndex);

        int nextSampleIndex = getNextSampleIndex(time);
        float nextSampleTime = getSampleTime(nextSampleIndex);

        float previousSampleValue = getSampleValue(previousSampleIndex);
        float nextSampleValue = getSampleValue(nextSampleIndex);
        if (nextSampleIndex == previousSampleIndex) return previousSampleValue; // exact hit or clamped end: 0/0

        float previousValueFactor = (time - previousSampleTime) / (nextSampleTime - previousSampleTime);
        float nextValueFactor = (nextSampleTime - time) / (nextSampleTime - previousSampleTime);
        return nextValueFactor * previousSampleValue + previousValueFactor * nextSampleValue;
    }

    // List view reusing a single sample object for every access
    private static class SampleDataList extends AbstractList<ISampleData>
    {
        public SampleDataList(LimitedSignalData signalData)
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

        private final LimitedSignalData signalData;
        private final SampleData sampleData;
    }

    private static class SampleData implements ISampleData
    {
        public SampleData(LimitedSignalData signalData)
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

        private final LimitedSignalData signalData;
        private int sampleIndex;
    }

    private final List<ISampleData> sampleList = new SampleDataList(this);

    /*
     * (non-Javadoc)
     * @see fr.m2m.capture.review.data.standard.ISignalData#getSamples()
     */
    @Override
    public List<ISampleData> getSamples()
    {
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
        // Indices are looked up on the parent, not within the current window, so limiting a
        // limited view gives the same window as limiting the parent with those times; unlike
        // ASignalData.limit, there is no empty-signal shortcut.
        int startSampleIndex = signalData.getNextSampleIndex(startTime);
        int endSampleIndex = signalData.getPreviousSampleIndex(endTime);

        // This instance keeps its own cached view, separate from the parent's, and re-points it on
        // every call.
        if (limitedSignalData == null)
        {
            limitedSignalData = new LimitedSignalData(signalData);
        }

        return limitedSignalData.reinit(startTime, endTime, startSampleIndex, endSampleIndex);
    }

    private final ASignalData signalData;
    private float startTime;
    private float endTime;
    private int startSampleIndex;
    private int endSampleIndex;

    private LimitedSignalData limitedSignalData;
}
