/*
 * Pairs a version name with a comparison kind, Less or GreaterOrEqual, that is applied against it.
 */
package fr.pelnenia.impact.core.utils.io;

public interface ICompatibleVersionInfo {

	public enum ComparaisonType {
		Less,GreaterOrEqual,
	}
	public ComparaisonType getComparaisonType();
	public String getVersionName();
}
