package fr.m2m.capture.review.colorMap;

import java.util.Set;

/**
 * A colour palette mapping values onto colours.
 */
public interface IColorMap {

    double getMinValue();

    double getMaxValue();

    Set<Double> getValueSteps();

    IColor getBelowMinColor();

    IColor getAboveMaxColor();

    IColor getColorForValue(double value);

    EColorMapType type();

    /**
     * @return this palette if it is discrete, null otherwise
     */
    IDiscreteColorMap asDiscrete();

    /**
     * @return this palette if it is linear, null otherwise
     */
    ILinearColorMap asLinear();
}
