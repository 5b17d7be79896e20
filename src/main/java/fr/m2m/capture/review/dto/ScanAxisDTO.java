/*
 * Carries one scan axis description (direction, sign, start, end, step and an encoded axis), set
 * once by the constructor and read back through plain getters, with every field final.
 */
package fr.m2m.capture.review.dto;

import fr.m2m.capture.review.scan.EAxisDirection;
import fr.m2m.capture.review.scan.EAxisSign;
import fr.m2m.capture.review.scan.IScanAxis;
import fr.m2m.capture.review.scanner.IEncodedAxis;

public class ScanAxisDTO implements IScanAxis {

    private final EAxisDirection direction;
    private final EAxisSign sign;
    private final double start;
    private final double end;
    private final double step;
    private final IEncodedAxis encodedAxis;

    /**
     * Stores the arguments exactly as given, with no validation. Nothing ties start, end and step
     * to the sign or direction, and null values pass straight through to the getters.
     */
    public ScanAxisDTO(EAxisDirection direction, EAxisSign sign, double start, double end, double step, IEncodedAxis encodedAxis) {
        this.direction = direction;
        this.sign = sign;
        this.start = start;
        this.end = end;
        this.step = step;
        this.encodedAxis = encodedAxis;
    }

    @Override
    public EAxisDirection getDirection() {
        return direction;
    }

    public EAxisSign getSign() {
        return sign;
    }

    public double getStart() {
        return start;
    }

    public double getEnd() {
        return end;
    }

    public double getStep() {
        return step;
    }

    public IEncodedAxis getEncodedAxis() {
        return encodedAxis;
    }
}
