package fr.m2m.capture.review.geometry;

import fr.m2m.capture.review.geom.GlobalPointDTO;

/**
 * A reference frame: an origin in global coordinates and three axis vectors.
 */
public interface IReference {

    GlobalPointDTO getOrigin();

    IVector getXAxis();

    IVector getYAxis();

    IVector getZAxis();
}
