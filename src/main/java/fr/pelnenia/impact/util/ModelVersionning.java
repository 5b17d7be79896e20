package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.Impact;

import java.io.IOException;

/**
 * Checks that a model can be read by this software.
 */
public class ModelVersionning {

    /**
     * @throws IOException if the model was written by a software older than the first compatible version
     */
    public static void validateModel(Impact impact) throws IOException {
        String version = impact.getInspectionCreationSoftwareVersion();
        if (version == null) {
            version = impact.getApplicationCreationSoftwareVersion();
        }
        if (version != null && VersionTools.getSoftwareVersionValue(version) < VersionTools.getFirstCompatibleVersionId().getId()) {
            throw new IOException("Model version " + version + " is older than "
                    + VersionTools.getFirstCompatibleVersionId() + ", the first compatible version");
        }
    }
}
