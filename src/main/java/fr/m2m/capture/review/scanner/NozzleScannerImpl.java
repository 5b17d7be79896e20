/*
 * Adapts a nozzle coder to the shared scanner base, which reads the coder's encoder axes in order
 * and labels them through getAxis: index 0 is theta, 1 is radius and 2 is theta3.
 */
package fr.m2m.capture.review.scanner;

import fr.pelnenia.impact.uimodel.NozzleCoder;

public class NozzleScannerImpl extends ScannerImpl<NozzleCoder> implements INozzleScanner
{
	public NozzleScannerImpl(final NozzleCoder nozzleCoder)
	{
		super(nozzleCoder);
	}

	@Override
	protected EnumAxis getAxis(final int axisIndex)
	{
		switch (axisIndex)
		{
			case 0:
				return EnumAxis.THETA;
			case 1:
				return EnumAxis.RADIUS;
			case 2:
				return EnumAxis.THETA3;
			default:
				return EnumAxis.UNKNOWN;
		}
	}	
}
