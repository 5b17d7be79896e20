/*
 * Extrusion along a straight line, given by a single dimension.
 */
package fr.m2m.capture.review.specimen;

public interface IPlanarExtrusion extends IExtrusion {

    double getDimension();
}
