/*
 * Places an echo's pixels at even horizontal steps starting from 0. Pixel i sits at i *
 * stepHorizontalCoord, and the length spans the first to the last pixel. Lookups divide by the
 * step and round up for the next pixel or down for the previous one, bounded to 0 and pixelCount -
 * 1.
 */
package fr.pelnenia.impact.access.dataAccess.data;

import fr.pelnenia.impact.core.utils.maths.MathUtil;

public abstract class ARegularRowEchoData extends ARowEchoData {

    private final float stepHorizontalCoord;
    private final int pixelCount;

    public ARegularRowEchoData(float stepHorizontalCoord, int pixelCount) {
        this.stepHorizontalCoord = stepHorizontalCoord;
        this.pixelCount = pixelCount;
    }

    public float getLength() {
        return this.stepHorizontalCoord * (this.pixelCount - 1);
    }

    @Override
    protected int getPixelCount() {
        return this.pixelCount;
    }

    @Override
    protected float getPixelHorizontalCoord(int pixelIndex) {
        return this.stepHorizontalCoord * pixelIndex;
    }

    @Override
    protected int getNextPixelIndex(float horizontalCoord) {
        // Example: step 0.25 and coordinate 0.6 give 2.4, so next is 3 and previous is 2.
        return MathUtil.clamp((int) Math.ceil(horizontalCoord / this.stepHorizontalCoord), 0, this.pixelCount - 1);
    }

    @Override
    protected int getPreviousPixelIndex(float horizontalCoord) {
        return MathUtil.clamp((int) Math.floor(horizontalCoord / this.stepHorizontalCoord), 0, this.pixelCount - 1);
    }
}
