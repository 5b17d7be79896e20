/*
 * Linear palette that also gives the colour at a value step.
 */
package fr.m2m.capture.review.colorMap;

public interface ILinearColorMap extends IColorMap {

    IColor getColorForValueStep(double step);
}
