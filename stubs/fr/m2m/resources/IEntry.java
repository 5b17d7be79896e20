// Small working replacement written for this project: stands in for the maker's fr.m2m.resources.IEntry (library not served by any registry).
package fr.m2m.resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.SeekableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.nio.file.Path;

/** One file of an acquisition: a file or folder on disk, or an entry of a zip acquisition. */
public interface IEntry {

    boolean exists();

    InputStream read() throws IOException;

    /** Creates or replaces the content of the entry. */
    OutputStream create() throws IOException;

    SeekableByteChannel readBinary() throws IOException;

    WritableByteChannel createBinary() throws IOException;

    void delete() throws IOException;

    /** Path of the file itself on disk, or of the archive that holds the entry. */
    Path getRootPath();

    /** Name of the entry relative to the acquisition root. */
    String getEntryName();
}
