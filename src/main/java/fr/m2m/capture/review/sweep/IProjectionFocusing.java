/*
 * Focusing on a point given by a projection, a tilt angle and a local point.
 */
package fr.m2m.capture.review.sweep;

import fr.m2m.capture.review.geometry.ILocalPoint;

public interface IProjectionFocusing extends IFocusing {

    double getProjection();

    double getTiltAngle();

    ILocalPoint getPoint();
}
