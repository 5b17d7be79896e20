// Small working replacement written for this project: stands in for the maker's fr.m2m.hal.exceptions.HALDataFileCorruptedException (library not served by any registry).
package fr.m2m.hal.exceptions;

/** A file of an acquisition cannot be used. */
public class HALDataFileCorruptedException extends RuntimeException {

    public HALDataFileCorruptedException(String message, Throwable cause) {
        super(message, cause);
    }
}
