/*
 * Area of a TFM reconstruction: its size, skew and tilt, grid steps, amplitude fidelity, and its
 * centre and corners as local points.
 */
package fr.m2m.capture.review.salvo;

import fr.m2m.capture.review.geometry.ILocalPoint;

public interface ITfmArea {

    double getWidth();

    double getHeight();

    double getSkew();

    double getTilt();

    double getHorizontalStep();

    double getVerticalStep();

    double getAmplitudeFidelity();

    ILocalPoint getCenterPoint();

    ILocalPoint getTopLeftPoint();

    ILocalPoint getTopRightPoint();

    ILocalPoint getBottomLeftPoint();

    ILocalPoint getBottomRightPoint();
}
