/*
 * Circular element dicing, given by a diameter and an element count.
 */
package fr.m2m.capture.review.transducer;

public interface ICircularDicing extends IElementDicing {

    double getDiameter();
}
