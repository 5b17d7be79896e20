package fr.m2m.capture.review.data.tfm;

import java.util.List;

/**
 * A column of an image.
 */
public interface IColumnData {

    float getHorizontalCoord();

    float getHeight();

    float getValue(float verticalCoord);

    List<IPixelData> getPixels();
}
