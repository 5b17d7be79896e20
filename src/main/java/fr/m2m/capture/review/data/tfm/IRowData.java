package fr.m2m.capture.review.data.tfm;

import java.util.List;

/**
 * A row of an image.
 */
public interface IRowData {

    float getVerticalCoord();

    float getWidth();

    float getValue(float horizontalCoord);

    List<IPixelData> getPixels();
}
