/*
 * Exposes an echo's pixels as a read-only List view over four per-index accessors that subclasses
 * supply. Nothing is copied. The list asks the subclass for its size on every call, and each get
 * moves one shared pixel object to the requested index, so any element read reflects the
 * subclass's data at that moment.
 */
package fr.pelnenia.impact.access.dataAccess.data;

import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IPixelData;

import java.util.AbstractList;
import java.util.List;

public abstract class AEchoData implements IEchoData {

    /**
     * Built once per instance and only stores this, so subclass fields set in their constructors
     * are ready before the list first calls the abstract accessors.
     */
    private final List<IPixelData> pixelList = new PixelDataList(this);

    @Override
    public List<IPixelData> getPixels() {
        return pixelList;
    }

    protected abstract int getPixelCount();
    protected abstract float getPixelValue(int pixelIndex);
    protected abstract float getPixelHorizontalCoord(int pixelIndex);
    protected abstract float getPixelVerticalCoord(int pixelIndex);

    private static class PixelDataList extends AbstractList<IPixelData> {

        private final AEchoData echoData;
        private final PixelData pixelData;

        public PixelDataList(AEchoData echoData) {
            this.echoData = echoData;
            this.pixelData = new PixelData(echoData);
        }

        @Override
        public IPixelData get(int index) {
            // Every index returns the same object, so a caller must read its values before the
            // next get, including gets made by the list's own iterator.
            this.pixelData.pixelIndex = index;
            return pixelData;
        }

        @Override
        public int size() {
            return this.echoData.getPixelCount();
        }
    }

    private static class PixelData implements IPixelData {
        private final AEchoData echoData;
        private int pixelIndex;

        public PixelData(AEchoData echoData) {
            this.echoData = echoData;
        }

        @Override
        public float getValue() {
            return this.echoData.getPixelValue(this.pixelIndex);
        }

        @Override
        public float getHorizontalCoord() {
            return this.echoData.getPixelHorizontalCoord(this.pixelIndex);
        }

        @Override
        public float getVerticalCoord() {
            return this.echoData.getPixelVerticalCoord(this.pixelIndex);
        }
    }
}
