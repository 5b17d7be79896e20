/*
 * Lazily creates one shared factory that builds the option sets for naming inspection data files.
 * The default set puts a formatted date in the name but not the size. The name-only set uses
 * neither, and its formatters throw if called.
 */
package fr.pelnenia.impact.core.utils.io;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FormatOptionsFactory
{
	private static FormatOptionsFactory singleton;
	
	
	public static FormatOptionsFactory getSingleton()
	{
		if(singleton == null)
		{
			singleton = new FormatOptionsFactory();
		}
		return singleton;
	}
	
	
	public IInspectionImpactDataFileOptions createDefaultInspectionImpactDataFileOptions()
	{
		// The pattern gives year/month/day, a dash, then a 24-hour time, so an afternoon time of
		// 2:07 prints as 14:07. The formatter is created on each call, so each options object gets
		// its own instance.
		final DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd - HH:mm");

		return new IInspectionImpactDataFileOptions() {
			
			@Override
			public boolean useSizeInName() {
				return false;
			}
			
			@Override
			public boolean useDateInName() {
				return true;
			}
			
			@Override
			public String formatSize(long sizeInByte) {
				// Size formatting is not offered by this set, which matches useSizeInName
				// returning false.
				throw new UnsupportedOperationException();
			}
			
			@Override
			public String formatDate(Date date) {
				return dateFormat.format(date);
			}
		};
	}

	
	public IInspectionImpactDataFileOptions createOnlyNameOptions()
	{
		return new IInspectionImpactDataFileOptions() {
			
			@Override
			public boolean useSizeInName() {
				return false;
			}
			
			@Override
			public boolean useDateInName() {
				return false;
			}
			
			@Override
			public String formatSize(long sizeInByte) {
				throw new UnsupportedOperationException();
			}
			
			@Override
			public String formatDate(Date date) {
				// Both flags are false, so neither formatter is implemented and calling either one
				// throws.
				throw new UnsupportedOperationException();
			}
		};
	}
}
