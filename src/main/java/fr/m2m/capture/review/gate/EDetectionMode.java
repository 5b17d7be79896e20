/*
 * How a gate picks its detected sample: by peak or by threshold.
 */
package fr.m2m.capture.review.gate;

public enum EDetectionMode {
    MAX_PEAK,
    FIRST_PEAK,
    LAST_PEAK,
    MAX_THRESHOLD,
    FIRST_THRESHOLD
}
