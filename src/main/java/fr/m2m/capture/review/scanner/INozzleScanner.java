/*
 * Marker subinterface of IScanner that adds no members of its own.
 */
package fr.m2m.capture.review.scanner;

public interface INozzleScanner extends IScanner {
}
