package fr.m2m.capture.review.salvo;

import fr.m2m.capture.review.gate.IGate;

public interface IDigitization {

    double getDigitStart();

    double getDigitEnd();

    double getDigitStep();

    double getTimeOffset();

    /** The digitisation gate, or null when it is not recorded. */
    IGate getDigitGate();

    ESignalForm getSignalForm();
}
