/*
 * Data file variant that exposes wizard properties, both as a raw entry and as a parsed object,
 * and can create an application data file in a given directory.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.core.WizardProperties;
import fr.m2m.resources.IEntry;

import java.io.File;
import java.io.IOException;

public interface IWizardImpactDataFile extends IImpactDataFile {

	public IApplicationImpactDataFile createApplicationImpactData(File directory) throws IOException;

	public IEntry getWizardPropertiesEntry();

	public WizardProperties getWizardProperties();
	
}
