/*
 * Carries one set of digitization values (start, end, step, time offset, gate and signal form),
 * fixed once by the constructor and read back through plain getters. The fields are final, so the
 * references cannot be replaced after construction.
 */
package fr.m2m.capture.review.dto;

import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.salvo.ESignalForm;
import fr.m2m.capture.review.salvo.IDigitization;

public class DigitizationDTO implements IDigitization {

    private final double digitStart;
    private final double digitEnd;
    private final double digitStep;
    private final double timeOffset;
    private final IGate digitGate;
    private final ESignalForm signalForm;


    /**
     * Stores every argument exactly as given, with no checks. Start may exceed end, the step may
     * be zero or negative, and a null gate or signal form is kept as is and later returned by its
     * getter.
     */
    public DigitizationDTO(double digitStart, double digitEnd, double digitStep, double timeOffset,
                           IGate digitGate, ESignalForm signalForm) {
        this.digitStart = digitStart;
        this.digitEnd = digitEnd;
        this.digitStep = digitStep;
        this.timeOffset = timeOffset;
        this.digitGate = digitGate;
        this.signalForm = signalForm;
    }

    @Override
    public double getDigitStart() {
        return digitStart;
    }

    @Override
    public double getDigitEnd() {
        return digitEnd;
    }

    public double getDigitStep() {
        return digitStep;
    }

    public double getTimeOffset() {
        return timeOffset;
    }

    public IGate getDigitGate() {
        return digitGate;
    }

    public ESignalForm getSignalForm() {
        return signalForm;
    }
}
