package fr.m2m.capture.review.transducer;

/** Longitudinal or shear wave. */
public enum EWaveType {
    LW,
    SW
}
