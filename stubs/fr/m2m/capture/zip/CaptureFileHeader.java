// Small working replacement written for this project: stands in for the maker's fr.m2m.capture.zip.CaptureFileHeader (library not served by any registry), on zip4j.
package fr.m2m.capture.zip;

import net.lingala.zip4j.model.FileHeader;

/** Central directory record of one entry of an acquisition archive. */
public class CaptureFileHeader {

    private final FileHeader header;

    CaptureFileHeader(FileHeader header) {
        this.header = header;
    }

    public String getFileName() {
        return header.getFileName();
    }
}
