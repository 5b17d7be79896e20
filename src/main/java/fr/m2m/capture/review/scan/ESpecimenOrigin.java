/*
 * Where the specimen origin sits; each placement has a reversed variant.
 */
package fr.m2m.capture.review.scan;

public enum ESpecimenOrigin {
    Border,
    Center,
    Corner,
    BorderReverse,
    CenterReverse,
    CornerReverse
}
