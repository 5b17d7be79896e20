package fr.m2m.capture.review.data.tfm;

/**
 * A point of a profile echo.
 */
public interface IDepthData {

    float getDepth();

    float getHorizontalCoord();
}
