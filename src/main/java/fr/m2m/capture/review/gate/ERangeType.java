/*
 * Unit of a gate range; asSoundpathRange and asDepthRange cast according to it.
 */
package fr.m2m.capture.review.gate;

public enum ERangeType {
    SOUNDPATH,
    DEPTH
}
