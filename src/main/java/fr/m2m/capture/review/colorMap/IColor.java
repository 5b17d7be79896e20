package fr.m2m.capture.review.colorMap;

/**
 * A colour of a palette: components in 0..255.
 */
public interface IColor {

    int getRed();

    int getGreen();

    int getBlue();

    int getAlpha();
}
