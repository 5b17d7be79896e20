/*
 * Wraps a loaded ColorMap as a stepped palette. The ordered position list splits the value axis
 * into bands, and color item k colors the band between positions k and k+1. Values below the first
 * position or above the last take the below-min or above-max color.
 */
package fr.m2m.capture.review;

import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.review.colorMap.EColorMapType;
import fr.m2m.capture.review.colorMap.IColor;
import fr.m2m.capture.review.colorMap.IDiscreteColorMap;
import fr.m2m.capture.review.colorMap.ILinearColorMap;

import java.util.LinkedHashSet;
import java.util.Set;

public class DiscreteColorMapImpl implements IDiscreteColorMap {
	
	ColorMap colorMap;
	
	public DiscreteColorMapImpl(ColorMap colorMap) {
		super();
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
		// The linked set keeps the positions in their order and drops repeated values.
		return new LinkedHashSet<Double>(colorMap.getPositions());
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
		int i = 0 ;
		Double abovePosition = null;
		// Moves i to the first position above value, stopping at the last index, so the list must
		// hold at least one position. With positions 0, 10 and 20: value 5 stops at i=1 and gives
		// item 0; value 10 stops at i=2 and gives item 1; value -3 stays at i=0 and gives the
		// below-min color; value 25 reaches i=2 with 20 < 25 and gives the above-max color.
		while((i<colorMap.getPositions().size() - 1) && (colorMap.getPositions().get(i) <= value )) 
			i++;
		
		if(colorMap.getPositions().get(i) >= value)
			abovePosition = colorMap.getPositions().get(i);
		
		
		return (abovePosition == null ? 
				new PaletteColorImpl(ImpactTools.colorItemToColor(colorMap.getAboveMaxColor()))
				: i == 0 ? getBelowMinColor()
				: getColorBelowStep(abovePosition)
				);
	}

	@Override
	public IColor getColorAboveStep(double step) {
		// The step must exactly equal an entry of the position list. The last step has no band
		// above it, so it returns null.
		int stepIndex = colorMap.getPositions().indexOf(step);
		
		if(stepIndex == colorMap.getPositions().size() - 1) {
			return null;
		}
		
		return new PaletteColorImpl(ImpactTools.colorItemToColor(colorMap.getColorItems().get(stepIndex)));
	}

	@Override
	public IColor getColorBelowStep(double step) {
		int stepIndex = colorMap.getPositions().indexOf(step);
		
		if(stepIndex == 0) {
			return null;
		}
		
		return new PaletteColorImpl(ImpactTools.colorItemToColor(colorMap.getColorItems().get(stepIndex - 1)));
	}

	@Override
	public EColorMapType type() {
		return EColorMapType.DISCRETE;
	}

	@Override
	public IDiscreteColorMap asDiscrete() {
		return this;
	}

	@Override
	public ILinearColorMap asLinear() {
		return null;
	}
	
	

}
