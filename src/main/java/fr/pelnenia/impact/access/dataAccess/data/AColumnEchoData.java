/*
 * Linearly interpolates a column's value at a vertical coordinate between the two pixels that
 * subclasses pick as its neighbours.
 */
package fr.pelnenia.impact.access.dataAccess.data;

public abstract class AColumnEchoData extends AEchoData {

    public float getValue(float verticalCoord) {
        int previousIndex = getPreviousPixelIndex(verticalCoord);
        float previousVericalCoord = getPixelVerticalCoord(previousIndex);
        int nextIndex = getNextPixelIndex(verticalCoord);
        float nextVerticalCoord = getPixelVerticalCoord(nextIndex);

        float previousValue = getPixelValue(previousIndex);
        float nextValue = getPixelValue(nextIndex);
        if (nextIndex == previousIndex) return previousValue; // exact hit or clamped end: 0/0

        // The factors are fractions of the gap that sum to 1, and each one weights the opposite
        // pixel: with pixels at 10 (value 2) and 20 (value 6) and coord 12, they are 0.2 and 0.8,
        // giving 0.8*2 + 0.2*6 = 2.8.
        float previousFactor = (verticalCoord - previousVericalCoord) / (nextVerticalCoord - previousVericalCoord);
        float nextFactor = (nextVerticalCoord - verticalCoord) / (nextVerticalCoord - previousVericalCoord);
        return nextFactor * previousValue + previousFactor * nextValue;
    }

    protected abstract int getPreviousPixelIndex(float verticalCoord);

    protected abstract int getNextPixelIndex(float verticalCoord);
}
