package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.IOException;

/**
 * An application file in folder form.
 */
public class ApplicationImpactDataFile extends AImpactDataFile<IFormatOptions> implements IApplicationImpactDataFile {

    public ApplicationImpactDataFile(File applicationFile) {
        super(ApplicationImpactDataFileController.getSingleton(), applicationFile, null);
    }

    /** Application files are saved in zip form. */
    @Override
    protected IImpactDataFile createImpactDataFile(File rootFolderDst) throws IOException {
        return new ApplicationImpactDataFileEntry(rootFolderDst);
    }
}
