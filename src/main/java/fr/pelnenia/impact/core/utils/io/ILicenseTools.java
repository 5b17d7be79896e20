/*
 * Answers whether a license covers a given model object, with one overload each for Impact, Piece,
 * Transducer and Codeur. The Impact check also takes a boolean mode flag. setLicenseBartMode sets
 * a separate boolean mode on the tools.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.Transducer;

public interface ILicenseTools {

	public boolean isLicenseAvailableForModel(Impact model,boolean ompMode);
	
	public boolean isLicenseAvailableForModel(Piece piece);

	void setLicenseBartMode(boolean bart);
	
	public boolean isLicenseAvailableForModel(Transducer transducer);
	
	public boolean isLicenseAvailableForModel(Codeur codeur);
	
}
