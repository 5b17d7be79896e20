/*
 * Marker type for application data files; it adds nothing to IImpactDataFile.
 */
package fr.pelnenia.impact.core.utils.io;

public interface IApplicationImpactDataFile extends IImpactDataFile
{

}
