package fr.pelnenia.impact.util;

import java.io.IOException;
import java.util.regex.Pattern;

/** The disk is full. */
public class FullDiskException extends IOException {

    /** Messages of the IOExceptions thrown by the JVM when the disk is full (Linux, Windows). */
    public static final Pattern PATTERN = Pattern.compile("No space left on device|There is not enough space on the disk",
            Pattern.CASE_INSENSITIVE);

    public FullDiskException(String message) {
        super(message);
    }

    public FullDiskException(IOException cause) {
        super(cause.getMessage(), cause);
    }

    /** Is this a disk-full error? */
    public static boolean match(IOException e) {
        return e.getMessage() != null && PATTERN.matcher(e.getMessage()).find();
    }
}
