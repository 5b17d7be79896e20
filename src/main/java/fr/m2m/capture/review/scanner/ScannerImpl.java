/*
 * Base for scanners that wrap a mechanical coder and expose its encoder axes as a read-only list
 * of EncodedAxisDTO objects. The first getEncodedAxis call builds the list by reading each
 * AxeCodeur in order. A subclass's getAxis turns each position into a label, and each mode is
 * translated to EScannerMode. The result is then cached, so later changes to the coder's axes are
 * not picked up.
 */
package fr.m2m.capture.review.scanner;

import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.EnumMode;
import fr.m2m.capture.review.scanner.dto.EncodedAxisDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ScannerImpl<T extends CodeurMeca> implements IScanner
{
	protected enum EnumAxis
	{
		FIRST("C1"),
		SECOND("C2"),
		SCAN("Scan"),
		INC("Inc"),
		TIME("Time"),
		X("X"),
		Y("Y"),
		Z("Z"),
		SKEW("Skew"),
		RADIUS("R"),
		THETA("Θ"),
		THETA3("Θ3"),
		UNKNOWN("Unknown");
		
		private final String name;
		
		EnumAxis(final String name)
		{
			this.name=name;
		}
		
		public String getName()
		{
			return this.name;
		}
	}
	
	protected final T codeurMeca;
	/**
	 * Null until the first getEncodedAxis call, then holds the cached list.
	 */
	protected List<IEncodedAxis> encodedAxis;
	
	public ScannerImpl(final T codeurMeca)
	{
		this.codeurMeca = codeurMeca;
	}
	
	public String getName()
	{
		return codeurMeca.getIdNom();
	}
	
	private static EScannerMode getScannerMode(final EnumMode mode)
	{
		switch(mode)
		{
			case QUADRATURE :
				return EScannerMode.QUADRATURE;
			case CLOCK_DIR:
				return EScannerMode.CLOCK_DIR;
			default :
				// Any other mode aborts the build, and because nothing is cached the next call
				// tries again.
				throw new UnsupportedOperationException();
		}
	}
	
	@Override
	public List<IEncodedAxis> getEncodedAxis()
	{
		if (this.encodedAxis == null)
		{
			final List<IEncodedAxis> encodedAxis = new ArrayList<>();
			
			final List<AxeCodeur> axe = codeurMeca.getAxe();

			// The loop index, not the axis itself, picks the label, so the coder's axis order
			// decides naming; for example, index 1 on a roll scanner becomes Inc.
			for (int i = 0; i < axe.size(); i++)
			{
				final AxeCodeur axeCodeur = axe.get(i);
				encodedAxis
					.add(
							new EncodedAxisDTO(
							getAxis(i).getName(),
							axeCodeur.getResolution(), 
							axeCodeur.isInverted(), 
							getScannerMode(axeCodeur.getMode()), 
							axeCodeur.getInput()
							)
						);
			}
			
			this.encodedAxis = Collections.unmodifiableList(encodedAxis);
		}
		
		return this.encodedAxis;
	}
	
	protected abstract EnumAxis getAxis(int axisIndex);
}
