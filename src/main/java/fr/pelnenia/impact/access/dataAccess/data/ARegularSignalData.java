/*
 * Places signal samples at even time steps from startTime. Sample i sits at startTime + i *
 * stepTime, and the end time is the time of the last sample. Lookups subtract startTime before
 * dividing by the step, then round up or down and bound the result to 0 and sampleCount - 1.
 */
package fr.pelnenia.impact.access.dataAccess.data;

import fr.pelnenia.impact.core.utils.maths.MathUtil;

public abstract class ARegularSignalData extends ASignalData {

    private final float startTime;
    private final float stepTime;
    private final int sampleCount;

    public ARegularSignalData(float startTime, float stepTime, int sampleCount) {
        this.startTime = startTime;
        this.stepTime = stepTime;
        this.sampleCount = sampleCount;
    }

    public float getStartTime() {
        return this.startTime;
    }

    public float getEndTime() {
        // Example: start 10, step 0.5 and 5 samples end at 12.
        return this.startTime + this.stepTime * (this.sampleCount - 1);
    }

    @Override
    public int getSampleCount() {
        return this.sampleCount;
    }

    @Override
    protected float getSampleTime(int sampleIndex) {
        return this.startTime + sampleIndex * this.stepTime;
    }

    @Override
    protected int getNextSampleIndex(float time) {
        // Example: start 10, step 0.5 and time 11.2 give 2.4, so next is 3 at 11.5 and previous is
        // 2 at 11.0.
        return MathUtil.clamp((int) Math.ceil((time - this.startTime) / this.stepTime), 0, this.sampleCount - 1);
    }

    @Override
    protected int getPreviousSampleIndex(float time) {
        return MathUtil.clamp((int) Math.floor((time - this.startTime) / this.stepTime), 0, this.sampleCount - 1);
    }
}
