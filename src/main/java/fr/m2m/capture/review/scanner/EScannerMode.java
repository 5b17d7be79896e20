/*
 * Two scanner modes, QUADRATURE and CLOCK_DIR, with no other value.
 */
package fr.m2m.capture.review.scanner;

public enum EScannerMode {
    QUADRATURE,
    CLOCK_DIR
}
