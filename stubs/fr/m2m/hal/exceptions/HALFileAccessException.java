// Small working replacement written for this project: stands in for the maker's fr.m2m.hal.exceptions.HALFileAccessException (library not served by any registry).
package fr.m2m.hal.exceptions;

import fr.m2m.resources.IEntry;

import java.io.File;
import java.io.IOException;

/** An entry or file of an acquisition cannot be read or written. */
public class HALFileAccessException extends HALDataFileCorruptedException {

    public HALFileAccessException(IEntry entry) {
        this(entry, null);
    }

    public HALFileAccessException(IEntry entry, IOException cause) {
        super("Cannot access " + entry.getRootPath() + " (" + entry.getEntryName() + ")", cause);
    }

    public HALFileAccessException(File file) {
        this(file, null);
    }

    public HALFileAccessException(File file, IOException cause) {
        super("Cannot access " + file, cause);
    }
}
