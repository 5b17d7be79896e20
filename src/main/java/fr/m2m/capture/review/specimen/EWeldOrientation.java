/*
 * Two weld orientations, ALONG and ACROSS, with no other value.
 */
package fr.m2m.capture.review.specimen;

public enum EWeldOrientation {
    ALONG,
    ACROSS
}
