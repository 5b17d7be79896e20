/*
 * Focusing at a given true depth in the specimen.
 */
package fr.m2m.capture.review.sweep;

public interface ITrueDepthFocusing extends IFocusing {

    double getDepth();
}
