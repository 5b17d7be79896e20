/*
 * Places an echo's pixels at even vertical steps starting from 0. Pixel i sits at i *
 * stepVerticalCoord, and the length spans the first to the last pixel. Lookups divide by the step
 * and round up for the next pixel or down for the previous one, bounded to 0 and pixelCount - 1.
 */
package fr.pelnenia.impact.access.dataAccess.data;

import fr.pelnenia.impact.core.utils.maths.MathUtil;

public abstract class ARegularColumnEchoData extends AColumnEchoData {

    private final float stepVerticalCoord;
    private final int pixelCount;

    public ARegularColumnEchoData(float stepVerticalCoord, int pixelCount) {
        this.stepVerticalCoord = stepVerticalCoord;
        this.pixelCount = pixelCount;
    }

    public float getLength() {
        return this.stepVerticalCoord * (this.pixelCount - 1);
    }

    @Override
    protected int getPixelCount() {
        return this.pixelCount;
    }

    @Override
    protected float getPixelVerticalCoord(int pixelIndex) {
        return this.stepVerticalCoord * pixelIndex;
    }

    @Override
    protected int getNextPixelIndex(float verticalCoord) {
        // Example: step 0.5 and coordinate 1.2 give 2.4, so next is 3 and previous is 2.
        return MathUtil.clamp((int) Math.ceil(verticalCoord / this.stepVerticalCoord), 0, this.pixelCount - 1);
    }

    @Override
    protected int getPreviousPixelIndex(float verticalCoord) {
        return MathUtil.clamp((int) Math.floor(verticalCoord / this.stepVerticalCoord), 0, this.pixelCount - 1);
    }
}
