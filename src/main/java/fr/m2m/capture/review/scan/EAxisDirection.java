/*
 * Direction of a scan axis: X, Y, Z, THETA or RADIUS.
 */
package fr.m2m.capture.review.scan;

public enum EAxisDirection {
    X,
    Y,
    Z,
    THETA,
    RADIUS
}
