/*
 * U-shaped weld chamfer, given by its width, height, angle and radius.
 */
package fr.m2m.capture.review.specimen;

public interface IWeldUChamfer extends IWeldChamfer {

    double getWidth();

    double getHeight();

    double getAngle();

    double getRadius();
}
