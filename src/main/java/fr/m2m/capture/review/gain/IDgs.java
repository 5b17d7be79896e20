package fr.m2m.capture.review.gain;

/**
 * Distance-gain-size setting (side-drilled hole reflector).
 */
public interface IDgs {

    double getReflectorDepth();

    double getReflectorDiameter();
}
