package fr.m2m.capture.review.indications;

/**
 * An indication recorded by the operator in the acquisition report.
 */
public interface IIndication {
}
