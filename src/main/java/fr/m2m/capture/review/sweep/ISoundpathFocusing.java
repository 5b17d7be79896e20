/*
 * Focusing at a given sound path rather than at a depth or projection.
 */
package fr.m2m.capture.review.sweep;

public interface ISoundpathFocusing extends IFocusing {

    double getSoundpath();
}
