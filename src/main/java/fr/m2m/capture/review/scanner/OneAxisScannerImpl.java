/*
 * Adapts a one-axis coder to the scanner base; only its first encoder axis gets a name (C1), and
 * any further index is labelled Unknown.
 */
package fr.m2m.capture.review.scanner;

import fr.pelnenia.impact.uimodel.OneAxisCoder;

public class OneAxisScannerImpl extends ScannerImpl<OneAxisCoder> implements IBasicScanner
{
	public OneAxisScannerImpl(final OneAxisCoder oneAxisCoder)
	{
		super(oneAxisCoder);
	}

	@Override
	protected EnumAxis getAxis(final int axisIndex)
	{
		switch (axisIndex)
		{
			case 0:
				return EnumAxis.FIRST;
			default:
				return EnumAxis.UNKNOWN;
		}
	}	
}
