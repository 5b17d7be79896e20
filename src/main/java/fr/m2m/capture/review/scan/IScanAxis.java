package fr.m2m.capture.review.scan;

import fr.m2m.capture.review.scanner.IEncodedAxis;

public interface IScanAxis {

    EAxisDirection getDirection();

    EAxisSign getSign();

    double getStart();

    double getEnd();

    double getStep();

    /** The scanner axis that encodes this axis, or null if it is not encoded. */
    IEncodedAxis getEncodedAxis();

    /**
     * Position along the axis for a recorded coordinate. Coordinates are recorded in the axis unit
     * (mm, degrees for a theta axis on a cylinder) and the scan frame carries the axis sign,
     * so the position is the coordinate itself.
     */
    default double getAxisPosition(double coord) {
        return coord;
    }

    /** Coordinate of a position along the axis: the inverse of {@link #getAxisPosition(double)}. */
    default double getAxisProjection(double position) {
        return position;
    }
}
