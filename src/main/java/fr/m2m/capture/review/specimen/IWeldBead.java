/*
 * Weld bead, given by its height, length, angle and throat.
 */
package fr.m2m.capture.review.specimen;

public interface IWeldBead {

    double getHeight();

    double getLength();

    double getAngle();

    double getExternalLength();

    double getThroat();
}
