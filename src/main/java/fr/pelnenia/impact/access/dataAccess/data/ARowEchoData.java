/*
 * Applies the same linear interpolation as the column variant, but along the horizontal axis,
 * between the two pixels that subclasses pick around the coordinate.
 */
package fr.pelnenia.impact.access.dataAccess.data;

public abstract class ARowEchoData extends AEchoData {

    public float getValue(float coord) {
        int previousIndex = getPreviousPixelIndex(coord);
        float previousCoord = getPixelHorizontalCoord(previousIndex);
        int nextIndex = getNextPixelIndex(coord);
        float nextCoord = getPixelHorizontalCoord(nextIndex);

        float previousValue = getPixelValue(previousIndex);
        float nextValue = getPixelValue(nextIndex);
        if (nextIndex == previousIndex) return previousValue; // exact hit or clamped end: 0/0

        // The nearer pixel gets the larger weight: at coord 19 between pixels at 10 and 20,
        // nextValue gets 0.9 and previousValue gets 0.1.
        float previousFactor = (coord - previousCoord) / (nextCoord - previousCoord);
        float nextFactor = (nextCoord - coord) / (nextCoord - previousCoord);
        return nextFactor * previousValue + previousFactor * nextValue;
    }

    protected abstract int getPreviousPixelIndex(float horizontalCoord);

    protected abstract int getNextPixelIndex(float horizontalCoord);
}
