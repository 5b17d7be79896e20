package fr.m2m.capture.review.transducer;

/** The point of the transducer its position refers to. */
public enum ETransducerReference {
    FRONT,
    /**
     * The position refers to the point where the beam leaves the transducer.
     */
    BEAM_EXIT_POINT,
    BACK
}
