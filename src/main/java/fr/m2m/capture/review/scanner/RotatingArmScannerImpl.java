/*
 * Adapts a rotating-arm coder to the scanner base, labelling index 0 as radius, 1 as theta and 2
 * as theta3, so the first two are swapped relative to the nozzle scanner.
 */
package fr.m2m.capture.review.scanner;

import fr.pelnenia.impact.uimodel.BrasSinus;

public class RotatingArmScannerImpl extends ScannerImpl<BrasSinus> implements IRotatingArmScanner
{
	public RotatingArmScannerImpl(final BrasSinus brasSinus)
	{
		super(brasSinus);
	}

	@Override
	protected EnumAxis getAxis(final int axisIndex)
	{
		switch (axisIndex)
		{
			case 0:
				return EnumAxis.RADIUS;
			case 1:
				return EnumAxis.THETA;
			case 2:
				return EnumAxis.THETA3;
			default:
				return EnumAxis.UNKNOWN;
		}
	}	
}
