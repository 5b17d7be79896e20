/*
 * Empty marker interface that is extended by IInspectionImpactDataFileOptions.
 */
package fr.pelnenia.impact.core.utils.io;

public interface IFormatOptions
{
	// no-methods
}
