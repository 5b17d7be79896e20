/*
 * Adapts a roll-scan coder to the scanner base, labelling encoder axis 0 as Scan and axis 1 as
 * Inc, while other indexes come back Unknown.
 */
package fr.m2m.capture.review.scanner;

import fr.pelnenia.impact.uimodel.RollScanCoder;

public class RollScannerImpl extends ScannerImpl<RollScanCoder> implements IRollScanner
{
	public RollScannerImpl(final RollScanCoder rollScanCoder)
	{
		super(rollScanCoder);
	}
	
	@Override
	protected EnumAxis getAxis(final int axisIndex)
	{
		switch (axisIndex)
		{
			case 0:
				return EnumAxis.SCAN;
			case 1:
				return EnumAxis.INC;
			default:
				return EnumAxis.UNKNOWN;
		}
	}
}
