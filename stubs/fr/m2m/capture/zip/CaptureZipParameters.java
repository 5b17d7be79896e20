// Small working replacement written for this project: stands in for the maker's fr.m2m.capture.zip.CaptureZipParameters (library not served by any registry), on zip4j.
// The maker's archives encrypt entries with AES under a password that is built in and not known; this replacement
// writes every entry without encryption and cannot read encrypted entries: the encryption settings are accepted and ignored.
package fr.m2m.capture.zip;

import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionMethod;

/** How the entries of an acquisition archive are written. */
public class CaptureZipParameters {

    private final ZipParameters parameters = new ZipParameters();

    /** Ignored: entries are written without encryption. */
    public void setEncryptFiles(boolean encryptFiles) {
    }

    /** Ignored: entries are written without encryption. */
    public void setEncryptionMethod(String encryptionMethod) {
    }

    /** @param code zip compression method code, 0 = stored, 8 = deflated */
    public void setCompressionMethod(int code) {
        try {
            parameters.setCompressionMethod(CompressionMethod.getCompressionMethodFromCode(code));
        } catch (ZipException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setWriteExtendedLocalFileHeader(boolean writeExtendedLocalFileHeader) {
        parameters.setWriteExtendedLocalFileHeader(writeExtendedLocalFileHeader);
    }

    /** zip4j parameters to write the entry of the given name. */
    public ZipParameters toZipParameters(String entryName) {
        ZipParameters result = new ZipParameters(parameters);
        result.setFileNameInZip(entryName);
        return result;
    }
}
