/*
 * Two heat-affected-zone shapes, STRAIGHT and CHAMFER, with no other value.
 */
package fr.m2m.capture.review.specimen;

public enum EHazType {
    STRAIGHT,
    CHAMFER
}
