/*
 * Immutable value object for one encoded scanner axis: the constructor stores a name, resolution,
 * direction flag, scanner mode and encoder index, and the getters return them unchanged.
 */
package fr.m2m.capture.review.scanner.dto;

import fr.m2m.capture.review.scanner.EScannerMode;
import fr.m2m.capture.review.scanner.IEncodedAxis;

public class EncodedAxisDTO implements IEncodedAxis {

    private final String name;

    private final double resolution;

    /**
     * Stored as given; no direction inversion is applied here.
     */
    private final boolean oppositeDirection;

    private final EScannerMode mode;

    /**
     * Filled from the constructor's pEncoderIndex argument and exposed through getInput.
     */
    private final int input;

    public EncodedAxisDTO(final String pName, final double pResolution, final boolean pOppositeDirection, final EScannerMode pMode, final int pEncoderIndex) {
        name = pName;
        resolution = pResolution;
        oppositeDirection = pOppositeDirection;
        mode = pMode;
        input = pEncoderIndex;
    }

    public String getName() {
        return name;
    }

    public double getResolution() {
        return resolution;
    }

    public boolean isOppositeDirection() {
        return oppositeDirection;
    }

    public EScannerMode getMode() {
        return mode;
    }

    @Override
    public int getInput() {
        return input;
    }
}
