/*
 * Emission pulse settings of a salvo: voltage and width.
 */
package fr.m2m.capture.review.salvo;

public interface IPulse {

    double getVoltage();

    double getWidth();
}
