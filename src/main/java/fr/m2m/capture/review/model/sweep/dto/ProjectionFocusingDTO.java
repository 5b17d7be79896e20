/*
 * Immutable focusing value that places the focal point by a projection distance, a tilt angle and
 * a local point, all set once in the constructor and read back through getters.
 */
package fr.m2m.capture.review.model.sweep.dto;

import fr.m2m.capture.review.geometry.ILocalPoint;
import fr.m2m.capture.review.sweep.IProjectionFocusing;

public class ProjectionFocusingDTO extends FocusingDTO implements IProjectionFocusing {

    private final double projection;
    private final double tiltAngle;
    /**
     * Kept by reference as given, so the caller and this object share the same point instance.
     */
    private final ILocalPoint point;

    public ProjectionFocusingDTO(double projection, double tiltAngle, ILocalPoint point) {
        this.projection = projection;
        this.tiltAngle = tiltAngle;
        this.point = point;
    }

    /**
     * @return the projection
     */
    public double getProjection() {
        return projection;
    }

    /**
     * @return the tiltAngle
     */
    public double getTiltAngle() {
        return tiltAngle;
    }

    /**
     * @return the point
     */
    public ILocalPoint getPoint() {
        return point;
    }

}
