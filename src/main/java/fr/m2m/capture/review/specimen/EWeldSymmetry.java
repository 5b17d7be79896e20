/*
 * Two weld symmetries, SYMMETRIC and ONE_SIDED, with no other value.
 */
package fr.m2m.capture.review.specimen;

public enum EWeldSymmetry {
    SYMMETRIC,
    ONE_SIDED
}
