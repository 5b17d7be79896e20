/*
 * Options that decide whether an inspection data file name includes its size and its date,
 * together with the formatter for each value.
 */
package fr.pelnenia.impact.core.utils.io;

import java.util.Date;

public interface IInspectionImpactDataFileOptions extends IFormatOptions
{
	public boolean useSizeInName();
	
	public boolean useDateInName();
	
	public String formatSize(long sizeInByte);
	
	public String formatDate(Date date);
}
