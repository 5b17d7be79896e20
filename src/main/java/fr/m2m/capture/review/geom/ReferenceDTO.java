/*
 * Immutable holder of a reference frame: a global origin and three axis vectors, each returned
 * exactly as passed in.
 */
package fr.m2m.capture.review.geom;

import fr.m2m.capture.review.geometry.IReference;
import fr.m2m.capture.review.geometry.IVector;

public class ReferenceDTO implements IReference {

    private final GlobalPointDTO origin;
    private final IVector xAxis;
    private final IVector yAxis;
    private final IVector zAxis;

    /**
     * Axes are stored as given, with no normalising or orthogonality check, so callers must pass a
     * consistent frame.
     */
    public ReferenceDTO(GlobalPointDTO origin, IVector xAxis, IVector yAxis, IVector zAxis) {
        this.origin = origin;
        this.xAxis = xAxis;
        this.yAxis = yAxis;
        this.zAxis = zAxis;
    }

    @Override
    public GlobalPointDTO getOrigin() {
        return origin;
    }

    @Override
    public IVector getXAxis() {
        return xAxis;
    }

    @Override
    public IVector getYAxis() {
        return yAxis;
    }

    @Override
    public IVector getZAxis() {
        return zAxis;
    }
}
