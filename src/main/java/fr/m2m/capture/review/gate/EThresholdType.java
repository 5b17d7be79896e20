/*
 * The three threshold types: positive, negative and absolute.
 */
package fr.m2m.capture.review.gate;

public enum EThresholdType {
    POSITIVE,
    NEGATIVE,
    ABSOLUTE
}
