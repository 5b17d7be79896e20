/*
 * Gate threshold: a positive and a negative level and their type.
 */
package fr.m2m.capture.review.gate;

public interface IThreshold {

    double getPositiveValue();

    double getNegativeValue();

    EThresholdType getThresholdType();
}
