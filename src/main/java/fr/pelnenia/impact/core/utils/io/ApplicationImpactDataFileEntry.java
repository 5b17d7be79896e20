/*
 * A zip-form application file built on AImpactDataFileEntry. It takes its extensions and browse
 * controller from the ApplicationImpactDataFileController singleton and creates new entries of its
 * own class for the pre-save temporary file and for destination files. Platform and
 * analysis-version checks never report incompatibility. The creation version, the dates and the
 * family type throw UnsupportedOperationException, so callers must not ask an entry of this class
 * for them.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.m2m.capture.review.platform.EProductType;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * An application file in zip form. The creation version and the dates of a zip application are not read:
 * nothing in this project asks for them.
 */
public class ApplicationImpactDataFileEntry extends AImpactDataFileEntry implements IApplicationImpactDataFile {

    public ApplicationImpactDataFileEntry(File file) {
        super(file);
    }

    @Override
    protected List<String> getExtensions() {
        return ApplicationImpactDataFileController.getSingleton().getExtensions();
    }

    /** An application without root.xml is corrupted. */
    @Override
    protected boolean isCorrupt() {
        // The entry is corrupt when the inherited validity check fails or when root.xml is absent;
        // isValid() is tested first, so root.xml is looked up only when isValid() returns true.
        return !isValid() || !getRootXmlEntry().exists();
    }

    @Override
    protected boolean isIncompatiblePlatformEntry(EProductType captureProduct) {
        // No product type is treated as incompatible with an application file.
        return false;
    }

    @Override
    protected IImpactDataFile getPreSaveTmpDataFileEntry() {
        // Built on first use and stored in the inherited field, so later calls return the same
        // entry for preSaveTmpFile.
        if (preSaveTmpDataFileEntry == null) {
            preSaveTmpDataFileEntry = new ApplicationImpactDataFileEntry(preSaveTmpFile);
        }
        return preSaveTmpDataFileEntry;
    }

    @Override
    protected IImpactDataFile createImpactDataFile(File file) {
        return new ApplicationImpactDataFileEntry(file);
    }

    @Override
    public long lastModified() {
        // Returns the modification time of whatever getImpactDataFile() returns, not a value
        // stored in the entry.
        return getImpactDataFile().lastModified();
    }

    @Override
    public boolean isIncompatibleAnalysisVersion() {
        return false;
    }

    @Override
    public IBrowseFileController getBrowseFileController() {
        return ApplicationImpactDataFileController.getSingleton();
    }

    @Override
    public String getCreationSoftwareVersion() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Date getCreationDate() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Date getLastModificationDate() {
        throw new UnsupportedOperationException();
    }

    @Override
    public EnumFamilleAppType getFamilleAppType() {
        throw new UnsupportedOperationException();
    }
}
