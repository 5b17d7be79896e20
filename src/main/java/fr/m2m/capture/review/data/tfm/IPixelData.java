/*
 * One image sample: its value and its horizontal and vertical coordinates.
 */
package fr.m2m.capture.review.data.tfm;

public interface IPixelData {

    float getValue();

    float getHorizontalCoord();

    float getVerticalCoord();
}
