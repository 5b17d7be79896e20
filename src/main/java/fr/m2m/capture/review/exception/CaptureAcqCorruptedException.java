package fr.m2m.capture.review.exception;

import java.io.IOException;

/**
 * Thrown when an acquisition cannot be opened because its data is corrupted.
 */
public class CaptureAcqCorruptedException extends IOException {

    public CaptureAcqCorruptedException(Throwable cause) {
        super(cause);
    }
}
