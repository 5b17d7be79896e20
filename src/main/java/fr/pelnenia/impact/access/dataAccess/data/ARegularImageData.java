/*
 * A grid whose columns and rows sit at fixed steps from coordinate 0. Each index maps to index
 * times step. The searches divide a coordinate by the step, take the ceiling for the next index
 * and the floor for the previous one, and bound the result to 0 and count - 1.
 */
package fr.pelnenia.impact.access.dataAccess.data;

import fr.pelnenia.impact.core.utils.maths.MathUtil;

public abstract class ARegularImageData extends AImageData {

    private final int columnCount;
    private final int rowCount;
    private final float horizontalStep;
    private final float verticalStep;

    public ARegularImageData(int columnCount, int rowCount, float horizontalStep, float verticalStep) {
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.horizontalStep = horizontalStep;
        this.verticalStep = verticalStep;
    }

    @Override
    public float getWidth() {
        // The span runs from the first to the last sample: 5 columns with step 2 give width 8.
        return this.horizontalStep * (this.columnCount - 1);
    }

    @Override
    public float getHeight() {
        return this.verticalStep * (this.rowCount - 1);
    }

    /**
     * Final, so subclasses cannot change the counts that the search bounds rely on.
     */
    @Override
    protected final int getColumnCount() {
        return this.columnCount;
    }

    @Override
    protected final int getRowCount() {
        return this.rowCount;
    }

    @Override
    protected float getHorizontalCoord(int columnIndex) {
        return columnIndex * this.horizontalStep;
    }

    @Override
    protected float getVerticalCoord(int rowIndex) {
        return rowIndex * this.verticalStep;
    }

    @Override
    protected int getPreviousColumnIndex(float horizontalCoord) {
        // Example with step 2: coordinate 3 gives 1.5, so previous is 1 and next is 2. Coordinate
        // 4 gives 2 for both, which the interpolators treat as an exact hit.
        return MathUtil.clamp((int) Math.floor(horizontalCoord / this.horizontalStep), 0, this.columnCount - 1);
    }

    @Override
    protected int getNextColumnIndex(float horizontalCoord) {
        return MathUtil.clamp((int) Math.ceil(horizontalCoord / this.horizontalStep), 0, this.columnCount - 1);
    }

    @Override
    protected int getPreviousRowIndex(float verticalCoord) {
        return MathUtil.clamp((int) Math.floor(verticalCoord / this.verticalStep), 0, this.rowCount - 1);
    }

    @Override
    protected int getNextRowIndex(float verticalCoord) {
        return MathUtil.clamp((int) Math.ceil(verticalCoord / this.verticalStep), 0, this.rowCount - 1);
    }
}
