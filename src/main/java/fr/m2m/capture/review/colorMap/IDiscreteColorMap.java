/*
 * Discrete palette of steps, giving the colour on either side of a step.
 */
package fr.m2m.capture.review.colorMap;

public interface IDiscreteColorMap extends IColorMap {

    IColor getColorAboveStep(double step);

    IColor getColorBelowStep(double step);
}
