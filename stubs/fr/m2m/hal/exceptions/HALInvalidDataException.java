// Small working replacement written for this project: stands in for the maker's fr.m2m.hal.exceptions.HALInvalidDataException (library not served by any registry).
package fr.m2m.hal.exceptions;

import fr.m2m.resources.IEntry;

/** An entry of an acquisition holds invalid data. */
public class HALInvalidDataException extends HALDataFileCorruptedException {

    private final IEntry entry;

    public HALInvalidDataException(IEntry entry, Throwable cause) {
        super("Invalid data in " + entry.getRootPath() + " (" + entry.getEntryName() + ")", cause);
        this.entry = entry;
    }

    public IEntry getEntry() {
        return entry;
    }
}
