/*
 * Models a grid of pixel values, addressed by column and row index and placed at horizontal and
 * vertical coordinates, on top of abstract lookups that subclasses implement. The point, column
 * and row getValue methods interpolate between the neighbouring samples that the previous and next
 * index searches return. getPixels, getColumns and getRows return views built once per instance,
 * and each hands out one shared, repositioned object instead of new ones. limit returns a sub-grid
 * that shifts indices onto this grid and is itself reused across calls.
 */
package fr.pelnenia.impact.access.dataAccess.data;

import fr.m2m.capture.review.data.tfm.IColumnData;
import fr.m2m.capture.review.data.tfm.IImageData;
import fr.m2m.capture.review.data.tfm.IPixelData;
import fr.m2m.capture.review.data.tfm.IRowData;

import java.util.AbstractCollection;
import java.util.AbstractList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class AImageData implements IImageData  {

    /**
     * Bilinear interpolation: the surrounding columns and rows come from the previous and next
     * searches, and the four corner samples are weighted by where the point lies between them.
     * Example with coordinates 0, 2, 4 and so on: horizontalCoord 3 gives columns 1 and 2 at 2 and
     * 4, so cl = (3 - 2) / (4 - 2) = 0.5 and each column gets half. A verticalCoord exactly on row
     * 1 makes both row searches return 1, so ct = 0 and only the previous row counts.
     */
    public float getValue(float horizontalCoord, float verticalCoord) {
        int previousColumnIndex = getPreviousColumnIndex(horizontalCoord);
        float previousHorizontalCoord = getHorizontalCoord(previousColumnIndex);
        int nextColumnIndex = getNextColumnIndex(horizontalCoord);
        float nextHorizontalCoord = getHorizontalCoord(nextColumnIndex);

        int previousRowIndex = getPreviousRowIndex(verticalCoord);
        float previousVerticalCoord = getVerticalCoord(previousRowIndex);
        int nextRowIndex = getNextRowIndex(verticalCoord);
        float nextVerticalCoord = getVerticalCoord(nextRowIndex);

        float tl = getPixelValue(previousColumnIndex, previousRowIndex);
        float tr = getPixelValue(nextColumnIndex, previousRowIndex);
        float bl = getPixelValue(previousColumnIndex, nextRowIndex);
        float br = getPixelValue(nextColumnIndex, nextRowIndex);
        // cl is the share given to the next column and cr the share given to the previous one, so
        // cl = 0 puts all the weight on the previous column.
        float cl = nextColumnIndex == previousColumnIndex ? 0 : (horizontalCoord - previousHorizontalCoord) / (nextHorizontalCoord - previousHorizontalCoord); // exact hit or clamped edge: 0/0
        float cr = 1 - cl;
        float ct = nextRowIndex == previousRowIndex ? 0 : (verticalCoord - previousVerticalCoord) / (nextVerticalCoord - previousVerticalCoord);
        float cb = 1 - ct;
        // The weights factor as (cb + ct)(cr + cl) = 1, so when both index pairs coincide the
        // result is exactly tl.
        return
            cb * cr * tl +
            cb * cl * tr +
            ct * cr * bl +
            ct * cl * br;
    }
    /*
     * Size functions
     */
    protected abstract int getColumnCount();
    /**
     * The counts are read on every size and iteration call, never cached, so the views follow
     * whatever the subclass currently reports.
     */
    protected abstract int getRowCount();

    /*
     * Pixels coordinates functions
     */
    protected abstract float getPixelValue(int columnIndex, int rowIndex);
    protected abstract float getHorizontalCoord(int columnIndex);
    protected abstract float getVerticalCoord(int rowIndex);

    /*
     * Column search functions
     */
    protected abstract int getNextColumnIndex(float horizontalCoord);
    /**
     * Interpolation here expects the previous search to return a sample at or before the
     * coordinate and the next search one at or after it. Both results go straight into
     * getPixelValue, so they must be valid indices.
     */
    protected abstract int getPreviousColumnIndex(float horizontalCoord);

    /*
     * Row search functions
     */
    protected abstract int getNextRowIndex(float verticalCoord);
    protected abstract int getPreviousRowIndex(float verticalCoord);

    /*
     * Pixels collection methods
     */
    private final PixelDataCollection pixelDataCollection = new PixelDataCollection(this);

    @Override
    public Collection<IPixelData> getPixels() {
        return pixelDataCollection;
    }

    /**
     * Walks the grid row by row, and every next returns the one PixelData held here, repositioned.
     * Copying the collection into another one therefore yields size() references to one object,
     * all showing the last pixel reached.
     */
    private static class PixelDataCollection extends AbstractCollection<IPixelData> {
        private final AImageData imageData;
        private final PixelData pixelData;

        public PixelDataCollection(AImageData imageData) {
            this.imageData = imageData;
            this.pixelData = new PixelData(imageData);
        }

        @Override
        public Iterator<IPixelData> iterator() {
            // Each call creates fresh cursors, so separate iterations keep separate positions,
            // though they still share the one PixelData.
            return new Iterator<IPixelData>() {
                int columnIndex = 0;
                int rowIndex = 0;

                @Override
                public boolean hasNext() {
                    // A zero column or row count makes the collection empty at once. With 3
                    // columns and 2 rows the order is (0,0), (1,0), (2,0), (0,1), (1,1), (2,1),
                    // and then rowIndex 2 ends it.
                    return columnIndex < PixelDataCollection.this.imageData.getColumnCount() && rowIndex < PixelDataCollection.this.imageData.getRowCount();
                }

                @Override
                public IPixelData next() {
                    // The position is copied into the shared PixelData before the cursors advance,
                    // so the returned object describes this pixel rather than the next one.
                    PixelDataCollection.this.pixelData.columnIndex = this.columnIndex;
                    PixelDataCollection.this.pixelData.rowIndex = this.rowIndex;
                    if (++this.columnIndex >= PixelDataCollection.this.imageData.getColumnCount()) {
                        ++this.rowIndex;
                        this.columnIndex = 0;
                    }
                    return PixelDataCollection.this.pixelData;
                }
            };
        }

        @Override
        public int size() {
            return this.imageData.getColumnCount() * this.imageData.getRowCount();
        }
    }

    /**
     * A movable cursor over the grid: its getters read the pixel at whatever column and row the
     * owning view last stored in it.
     */
    private static class PixelData implements IPixelData {
        private final AImageData imageData;
        private int columnIndex;
        private int rowIndex;

        public PixelData(AImageData imageData) {
            this.imageData = imageData;
        }

        @Override
        public float getValue() {
            return this.imageData.getPixelValue(this.columnIndex, this.rowIndex);
        }

        @Override
        public float getHorizontalCoord() {
            return this.imageData.getHorizontalCoord(this.columnIndex);
        }

        @Override
        public float getVerticalCoord() {
            return this.imageData.getVerticalCoord(this.rowIndex);
        }
    }

    /*
     * Columns methods
     */
    private final ColumnDataList columnDataList = new ColumnDataList(this);

    @Override
    public List<IColumnData> getColumns() {
        return columnDataList;
    }

    /**
     * get repositions the single ColumnData and returns it. After get(1) and then get(2), both
     * references report column 2.
     */
    private static class ColumnDataList extends AbstractList<IColumnData> {
        private final AImageData imageData;
        private final ColumnData columnData;

        public ColumnDataList(AImageData imageData) {
            this.imageData = imageData;
            this.columnData = new ColumnData(imageData);
        }

        @Override
        public IColumnData get(int index) {
            this.columnData.columnIndex = index;
            return this.columnData;
        }

        @Override
        public int size() {
            return this.imageData.getColumnCount();
        }
    }

    private static class ColumnData implements IColumnData {
        private final AImageData imageData;
        private final ColumnPixelDataList pixelDataList;
        private int columnIndex;

        public ColumnData(AImageData imageData) {
            this.imageData = imageData;
            pixelDataList = new ColumnPixelDataList(imageData);
        }

        @Override
        public float getHorizontalCoord() {
            return this.imageData.getHorizontalCoord(this.columnIndex);
        }

        @Override
        public float getHeight() {
            // Every column spans the height of the whole image.
            return this.imageData.getHeight();
        }

        /**
         * Linear interpolation down this column, between the rows that the previous and next
         * searches return.
         */
        @Override
        public float getValue(float verticalCoord) {
            int previousRowIndex = this.imageData.getPreviousRowIndex(verticalCoord);
            float previousVerticalCoord = this.imageData.getVerticalCoord(previousRowIndex);
            int nextRowIndex = this.imageData.getNextRowIndex(verticalCoord);
            float nextVerticalCoord = this.imageData.getVerticalCoord(nextRowIndex);

            float previousValue = this.imageData.getPixelValue(this.columnIndex, previousRowIndex);
            float nextValue = this.imageData.getPixelValue(this.columnIndex, nextRowIndex);
            if (nextRowIndex == previousRowIndex) return previousValue; // exact hit or clamped edge: 0/0

            // previousFactor is the distance from the previous sample as a fraction of the gap,
            // and it weights the next value; nextFactor is its complement. Example: rows at 2 and
            // 4 with verticalCoord 2.5 give previousFactor 0.25 and nextFactor 0.75.
            float previousFactor = (verticalCoord - previousVerticalCoord) / (nextVerticalCoord - previousVerticalCoord);
            float nextFactor = (nextVerticalCoord - verticalCoord) / (nextVerticalCoord - previousVerticalCoord);
            return nextFactor * previousValue + previousFactor * nextValue;
        }

        @Override
        public List<IPixelData> getPixels() {
            // The column is copied into the list when getPixels is called. The returned list keeps
            // that column even after another get moves this ColumnData, until getPixels is called
            // again.
            this.pixelDataList.columnIndex = this.columnIndex;
            return this.pixelDataList;
        }
    }

    private static class ColumnPixelDataList extends AbstractList<IPixelData> {
        private final AImageData imageData;
        private final PixelData pixelData;
        private int columnIndex;

        public ColumnPixelDataList(AImageData imageData) {
            this.imageData = imageData;
            this.pixelData = new PixelData(imageData);
        }

        @Override
        public IPixelData get(int index) {
            // The list's column is fixed and the index selects the row, which is why size is the
            // row count.
            this.pixelData.columnIndex = this.columnIndex;
            this.pixelData.rowIndex = index;
            return this.pixelData;
        }

        @Override
        public int size() {
            return this.imageData.getRowCount();
        }
    }

    /*
     * Rows methods
     */
    private final RowDataList rowDataList = new RowDataList(this);

    @Override
    public List<IRowData> getRows() {
        return rowDataList;
    }

    /**
     * Same single-object rule as the column list: each get moves the one RowData.
     */
    private static class RowDataList extends AbstractList<IRowData> {
        private final AImageData imageData;
        private final RowData rowData;

        public RowDataList(AImageData imageData) {
            this.imageData = imageData;
            this.rowData = new RowData(imageData);
        }

        @Override
        public IRowData get(int index) {
            this.rowData.rowIndex = index;
            return this.rowData;
        }

        @Override
        public int size() {
            return this.imageData.getRowCount();
        }
    }

    /**
     * Mirrors ColumnData with the roles swapped: the row is fixed and interpolation runs across
     * columns.
     */
    private static class RowData implements IRowData {
        private final AImageData imageData;
        private final RowPixelDataList pixelDataList;
        private int rowIndex;

        public RowData(AImageData imageData) {
            this.imageData = imageData;
            pixelDataList = new RowPixelDataList(imageData);
        }

        @Override
        public float getVerticalCoord() {
            return imageData.getVerticalCoord(this.rowIndex);
        }

        @Override
        public float getWidth() {
            return this.imageData.getWidth();
        }

        @Override
        public float getValue(float horizontalCoord) {
            int previousColumnIndex = this.imageData.getPreviousColumnIndex(horizontalCoord);
            float previousHorizontalCoord = this.imageData.getHorizontalCoord(previousColumnIndex);
            int nextColumnIndex = this.imageData.getNextColumnIndex(horizontalCoord);
            float nextHorizontalCoord = this.imageData.getHorizontalCoord(nextColumnIndex);

            float previousValue = this.imageData.getPixelValue(previousColumnIndex, this.rowIndex);
            float nextValue = this.imageData.getPixelValue(nextColumnIndex, this.rowIndex);
            if (nextColumnIndex == previousColumnIndex) return previousValue; // exact hit or clamped edge: 0/0

            // Example: columns at 4 and 6 with horizontalCoord 5.5 give previousFactor 0.75 and
            // nextFactor 0.25, so the result is 0.25 times the previous value plus 0.75 times the
            // next.
            float previousFactor = (horizontalCoord - previousHorizontalCoord) / (nextHorizontalCoord - previousHorizontalCoord);
            float nextFactor = (nextHorizontalCoord - horizontalCoord) / (nextHorizontalCoord - previousHorizontalCoord);
            return nextFactor * previousValue + previousFactor * nextValue;
        }

        @Override
        public List<IPixelData> getPixels() {
            // The row is copied into the list when getPixels is called, as in ColumnData.
            this.pixelDataList.rowIndex = this.rowIndex;
            return this.pixelDataList;
        }
    }

    private static class RowPixelDataList extends AbstractList<IPixelData> {
        private final AImageData imageData;
        private final PixelData pixelData;
        private int rowIndex;

        public RowPixelDataList(AImageData imageData) {
            this.imageData = imageData;
            this.pixelData = new PixelData(imageData);
        }

        @Override
        public IPixelData get(int index) {
            // The index selects the column and the row stays fixed.
            this.pixelData.columnIndex = index;
            this.pixelData.rowIndex = this.rowIndex;
            return this.pixelData;
        }

        @Override
        public int size() {
            return this.imageData.getColumnCount();
        }
    }

    /*
     * Extraction
     */

    private LimitedImageData limitedImageData;
    /**
     * Keeps only the samples inside the range. The first column is the next one from the start and
     * the last column is the previous one from the end, and rows work the same way. With columns
     * at 0, 2, 4, 6, the range 1 to 5 keeps columns 1 and 2. The range 2.5 to 3.5 gives first 2
     * and last 1, which is 0 columns.
     */
    @Override
    public IImageData limit(float startHorizontalCoord, float endHorizonatCoord, float startVerticalCoord, float endVerticalCoord) {
        int firstColumnIndex = getNextColumnIndex(startHorizontalCoord);
        int lastColumnIndex = getPreviousColumnIndex(endHorizonatCoord);
        int firstRowIndex = getNextRowIndex(startVerticalCoord);
        int lastRowIndex = getPreviousRowIndex(endVerticalCoord);

        // One LimitedImageData is created lazily and then reinitialised on each call. A later
        // limit therefore changes the bounds of any image that an earlier call on this instance
        // returned.
        if (this.limitedImageData == null) {
            this.limitedImageData = new LimitedImageData(this);
        }
        return this.limitedImageData.reinit(startHorizontalCoord, endHorizonatCoord, startVerticalCoord, endVerticalCoord, firstColumnIndex, lastColumnIndex, firstRowIndex, lastRowIndex);
    }

    /**
     * Shifts local indices by the first column and row onto the parent grid. Coordinates are not
     * shifted, so its pixels keep the parent's horizontal and vertical coordinates.
     */
    private static class LimitedImageData extends AImageData {
        private final AImageData imageData;
        private float startHorizontalCoord;
        private float endHorizontalCoord;
        private float startVerticalCoord;
        private float endVerticalCoord;
        private int firstColumnIndex;
        private int lastColumnIndex;
        private int firstRowIndex;
        private int lastRowIndex;

        public LimitedImageData(AImageData imageData) {
            this.imageData = imageData;
        }

        /**
         * Overwrites all the bounds and returns this, which is how limit reuses the single
         * instance.
         */
        public IImageData reinit(float startHorizontalCoord, float endHorizontalCoord, float startVerticalCoord, float endVerticalCoord, int firstColumnIndex, int lastColumnIndex, int firstRowIndex, int lastRowIndex) {
            this.startHorizontalCoord = startHorizontalCoord;
            this.endHorizontalCoord = endHorizontalCoord;
            this.startVerticalCoord = startVerticalCoord;
            this.endVerticalCoord = endVerticalCoord;
            this.firstColumnIndex = firstColumnIndex;
            this.lastColumnIndex = lastColumnIndex;
            this.firstRowIndex = firstRowIndex;
            this.lastRowIndex = lastRowIndex;

            return this;
        }

        @Override
        public float getWidth() {
            // Width and height come from the requested range rather than from the kept samples, so
            // they can exceed the span between the first and last kept sample.
            return this.endHorizontalCoord - this.startHorizontalCoord;
        }

        @Override
        public float getHeight() {
            return this.endVerticalCoord - this.startVerticalCoord;
        }

        @Override
        protected int getColumnCount() {
            // Inclusive range: first 1 and last 2 give 2 columns.
            return lastColumnIndex - firstColumnIndex + 1;
        }

        @Override
        protected int getRowCount() {
            return this.lastRowIndex - this.firstRowIndex + 1;
        }

        @Override
        protected float getPixelValue(int columnIndex, int rowIndex) {
            // Local column 0 maps to parent column firstColumnIndex.
            return this.imageData.getPixelValue(columnIndex + this.firstColumnIndex, rowIndex + this.firstRowIndex);
        }

        @Override
        protected float getHorizontalCoord(int columnIndex) {
            return this.imageData.getHorizontalCoord(columnIndex + this.firstColumnIndex);
        }

        @Override
        protected float getVerticalCoord(int rowIndex) {
            return this.imageData.getVerticalCoord(rowIndex + this.firstRowIndex);
        }

        @Override
        protected int getNextColumnIndex(float horizontalCoord) {
            // The parent's search result is turned into a local index by subtracting the first
            // index, with whatever bounds the parent applies.
            return this.imageData.getNextColumnIndex(horizontalCoord) - this.firstColumnIndex;
        }

        @Override
        protected int getPreviousColumnIndex(float horizontalCoord) {
            return this.imageData.getPreviousColumnIndex(horizontalCoord) - this.firstColumnIndex;
        }

        @Override
        protected int getNextRowIndex(float verticalCoord) {
            return this.imageData.getNextRowIndex(verticalCoord) - this.firstRowIndex;
        }

        @Override
        protected int getPreviousRowIndex(float verticalCoord) {
            return this.imageData.getPreviousRowIndex(verticalCoord) - this.firstRowIndex;
        }
    }
}
