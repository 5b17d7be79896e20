// Small working replacement written for this project: stands in for the maker's fr.m2m.capture.zip.CaptureZipModel (library not served by any registry), on zip4j.
package fr.m2m.capture.zip;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.headers.HeaderReader;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.Zip4jConfig;
import net.lingala.zip4j.model.ZipModel;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/** The headers of an acquisition archive, as read once. */
public class CaptureZipModel {

    private final File archive;
    private final ZipModel model;

    private CaptureZipModel(File archive, ZipModel model) {
        this.archive = archive;
        this.model = model;
    }

    /** Reads the headers of the archive; a 0-byte file is an empty archive. */
    public static CaptureZipModel read(File archive, Zip4jConfig config) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(archive, "r")) {
            return new CaptureZipModel(archive, new HeaderReader().readAllHeaders(file, config));
        }
    }

    public CentralDirectory getCentralDirectory() {
        return new CentralDirectory();
    }

    /** Removes the named entries from the archive; names without entry are skipped. */
    public void removeEntries(List<String> entryNames) throws IOException {
        try (ZipFile zip = new ZipFile(archive)) {
            zip.removeFiles(entryNames);
        }
    }

    public class CentralDirectory {

        /** A new modifiable list of the entry headers, in archive order. */
        public List<CaptureFileHeader> getFileHeaders() {
            List<CaptureFileHeader> result = new ArrayList<>();
            for (FileHeader header : model.getCentralDirectory().getFileHeaders()) {
                result.add(new CaptureFileHeader(header));
            }
            return result;
        }
    }
}
