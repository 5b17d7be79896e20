/*
 * Adapts a ColorMap's min, max, positions and color items to the linear palette interface,
 * wrapping each resulting Color in PaletteColorImpl. Value lookup finds the pair of positions
 * around a value and blends their colors, using the below-min or above-max color outside the
 * position range. Positions and color items are read as parallel lists indexed alike.
 */
package fr.m2m.capture.review;

import fr.pelnenia.impact.uimodel.ColorItem;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.review.colorMap.EColorMapType;
import fr.m2m.capture.review.colorMap.IColor;
import fr.m2m.capture.review.colorMap.IDiscreteColorMap;
import fr.m2m.capture.review.colorMap.ILinearColorMap;

import java.awt.Color;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Implementation of a linear color palette.
 */
public class LinearColorMapImpl implements ILinearColorMap {

	/**
	 * Wrapped model whose lists are read again on each call.
	 */
	ColorMap colorMap;
	public LinearColorMapImpl(ColorMap colorMap) {
		this.colorMap = colorMap;
	}

	@Override
	public double getMinValue() {
		return colorMap.getMin();
	}

	@Override
	public double getMaxValue() {
		return colorMap.getMax();
	}

	@Override
	public Set<Double> getValueSteps() {
		// LinkedHashSet keeps the positions in order and drops repeated ones.
		return new LinkedHashSet<>(colorMap.getPositions());
	}

	@Override
	public IColor getBelowMinColor() {
		return new PaletteColorImpl(ImpactTools.colorItemToColor(colorMap.getBelowMinColor()));
	}

	@Override
	public IColor getAboveMaxColor() {
		return new PaletteColorImpl(ImpactTools.colorItemToColor(colorMap.getAboveMaxColor()));
	}

	@Override
	public IColor getColorForValue(double value) {
		Color returnColor;
		// The scan stops at the first index from 1 whose position exceeds value, capped at the
		// last index; with positions [0,10,20] and value 15 it ends at i = 2.
		int i = 1;
		double abovePosition = 0, belowPosition = 0;
		// Default kept when value lies past the last position, e.g. 25 with the positions above.
		returnColor = ImpactTools.colorItemToColor(colorMap.getAboveMaxColor());
		while (i < colorMap.getPositions().size() - 1 && colorMap.getPositions().get(i) <= value) {
			i++;			
		}
		// Values under the first position take the below-min color before any blending.
		if (value < colorMap.getPositions().get(0)) {
			returnColor = ImpactTools.colorItemToColor(colorMap.getBelowMinColor());
		} else if (colorMap.getPositions().get(i) >= value) {
			abovePosition = colorMap.getPositions().get(i);
			ColorItem aboveColor = colorMap.getColorItems().get(i);
			belowPosition = colorMap.getPositions().get(i - 1);
			ColorItem belowColor = colorMap.getColorItems().get(i - 1);

			returnColor = getPalettePixel(value, belowPosition, abovePosition, belowColor, aboveColor);
		}
		return new PaletteColorImpl(returnColor);
	}

	private static Color getPalettePixel(
			final double value,
			final double belowPosition,
			final double abovePosition,
			final ColorItem belowColor,
			final ColorItem aboveColor) {
		// r weights the lower color: 1 at belowPosition and 0 at abovePosition; for 15 between 10
		// and 20, r = 0.5.
		double r = (abovePosition - value) / (abovePosition - belowPosition);
		double red = belowColor.getRed() * r + aboveColor.getRed() * (1 - r);
		double green = belowColor.getGreen() * r + aboveColor.getGreen() * (1 - r);
		double blue = belowColor.getBlue() * r + aboveColor.getBlue() * (1 - r);
		double alpha = belowColor.getAlpha() * r + aboveColor.getAlpha() * (1 - r);
		// Casting truncates, so a 0.5 blend of red 0 and 255 gives 127.
		return new Color((int)red, (int)green, (int)blue, (int)alpha);
	}

	@Override
	public IColor getColorForValueStep(double step) {
		// The exact position's index selects the color item at the same index.
		int stepIndex = colorMap.getPositions().indexOf(step);
		return new PaletteColorImpl(ImpactTools.colorItemToColor(colorMap.getColorItems().get(stepIndex)));
	}

	@Override
	public EColorMapType type() {
		return EColorMapType.LINEAR;
	}

	@Override
	public IDiscreteColorMap asDiscrete() {
		return null;
	}

	@Override
	public ILinearColorMap asLinear() {
		return this;
	}

}
