/*
 * Flat wedge that adds a height; its beam exit defaults to half its length.
 */
package fr.m2m.capture.review.transducer;

public interface IFlatWedge extends IWedge {

    double getHeight();
}
