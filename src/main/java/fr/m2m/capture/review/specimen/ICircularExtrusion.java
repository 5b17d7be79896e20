/*
 * Extrusion along an arc, given by an angle and a revolution radius.
 */
package fr.m2m.capture.review.specimen;

public interface ICircularExtrusion extends IExtrusion {

    double getAngularDimension();

    double getRevolutionRadius();
}
