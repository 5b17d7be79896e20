/*
 * Adapts a two-axis coder to the scanner base, labelling axes 0 and 1 as C1 and C2 and any further
 * index as Unknown.
 */
package fr.m2m.capture.review.scanner;

import fr.pelnenia.impact.uimodel.TwoAxisCoder;

public class TwoAxisScannerImpl extends ScannerImpl<TwoAxisCoder> implements IBasicScanner
{
	public TwoAxisScannerImpl(final TwoAxisCoder twoAxisCoder)
	{
		super(twoAxisCoder);
	}

	@Override
	protected EnumAxis getAxis(final int axisIndex)
	{
		switch (axisIndex)
		{
			case 0:
				return EnumAxis.FIRST;
			case 1:
				return EnumAxis.SECOND;
			default:
				return EnumAxis.UNKNOWN;
		}
	}	
}
