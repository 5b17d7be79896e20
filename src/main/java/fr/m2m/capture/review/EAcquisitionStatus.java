/*
 * Possible results of checking an acquisition file, as returned by checkAcquisition.
 */
package fr.m2m.capture.review;

public enum EAcquisitionStatus {
    VALID,
    CORRUPTED,
    VERSION_NOT_SUPPORTED,
    UNKNOWN_FILE
}
