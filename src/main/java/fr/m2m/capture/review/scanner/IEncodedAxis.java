package fr.m2m.capture.review.scanner;

/**
 * One encoder-driven axis: its name, resolution, direction, mode and wired input.
 */
public interface IEncodedAxis {

    String getName();

    double getResolution();

    boolean isOppositeDirection();

    EScannerMode getMode();

    /** Encoder input the axis is wired to. */
    int getInput();
}
