// Small working replacement written for this project: stands in for the maker's fr.m2m.capture.zip.CaptureZipConstants (library not served by any registry), on zip4j.
package fr.m2m.capture.zip;

import net.lingala.zip4j.model.Zip4jConfig;

import java.nio.charset.StandardCharsets;

public final class CaptureZipConstants {

    /** Header reading settings of the acquisition archives. */
    public static final Zip4jConfig zipConfig = new Zip4jConfig(StandardCharsets.UTF_8, 4096, true);
}
