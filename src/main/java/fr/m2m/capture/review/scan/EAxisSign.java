/*
 * Whether a scan axis runs along or against its direction.
 */
package fr.m2m.capture.review.scan;

public enum EAxisSign {
    POSITIVE,
    NEGATIVE
}
