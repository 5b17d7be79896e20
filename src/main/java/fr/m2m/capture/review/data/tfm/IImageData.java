package fr.m2m.capture.review.data.tfm;

import java.util.Collection;
import java.util.List;

/**
 * A TFM image.
 */
public interface IImageData {

    float getWidth();

    float getHeight();

    /**
     * @return the value at the given coordinates, interpolated between the surrounding pixels
     */
    float getValue(float horizontalCoord, float verticalCoord);

    Collection<IPixelData> getPixels();

    List<IColumnData> getColumns();

    List<IRowData> getRows();

    /**
     * @return a view of this image restricted to the given coordinates
     */
    IImageData limit(float startHorizontalCoord, float endHorizonatCoord, float startVerticalCoord, float endVerticalCoord);
}
