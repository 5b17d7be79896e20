/*
 * The face of the geometry that a transducer inspects: top or bottom.
 */
package fr.m2m.capture.review.specimen;

public enum EGeometryFace {
    TOP,
    BOTTOM
}
