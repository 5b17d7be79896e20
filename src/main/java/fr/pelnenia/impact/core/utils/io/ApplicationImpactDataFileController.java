package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.util.Arrays;

/**
 * Controller of the application files: an impact model (root.xml, binaries, illustration, screenshots)
 * without acquired data, as a folder or as a single zip file.
 */
public class ApplicationImpactDataFileController extends AImpactDataFileController {
    public static final String APPLICATION_EXTENSION_CAPTURE_APP = ".capture_app";
    public static final String APPLICATION_EXTENSION_GEKKO_APP = ".gekko_app";
    private static ApplicationImpactDataFileController SINGLETON;

    public static ApplicationImpactDataFileController getSingleton() {
        if (SINGLETON == null) {
            SINGLETON = new ApplicationImpactDataFileController();
        }
        return SINGLETON;
    }

    private ApplicationImpactDataFileController() {
        super(APPLICATION_EXTENSION_CAPTURE_APP, Arrays.asList(APPLICATION_EXTENSION_GEKKO_APP));
    }

    @Override
    public IImpactDataFile getImpactDataFileFrom(File file) {
        if (file.isDirectory()) {
            return new ApplicationImpactDataFile(file);
        }
        return new ApplicationImpactDataFileEntry(file);
    }
}
