package fr.m2m.capture.review.transducer;

public interface IWedge {

    double getLength();

    double getWidth();

    double getLWSpeed();

    /** Distance from the wedge front to the beam exit point: the middle of a flat wedge. */
    default double getBeamExitOffset() {
        return getLength() / 2;
    }

    /** This wedge as an angled wedge, or null if it is flat. */
    default IAngledWedge asAngledWedge() {
        return null;
    }
}
