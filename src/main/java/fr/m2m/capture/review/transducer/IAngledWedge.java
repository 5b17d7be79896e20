/*
 * A wedge with heights, incident and refracted angles, a wave type and a specimen material.
 */
package fr.m2m.capture.review.transducer;

import fr.m2m.capture.review.specimen.IMaterial;

public interface IAngledWedge extends IWedge {

    double getHeight();

    double getOrthoHeight();

    double getIncidentAngle();

    double getRefractedAngle();

    EWaveType getWaveType();

    IMaterial getSpecimenMaterial();

    /**
     * Redeclared abstract, which removes IWedge's half-length default, so every angled wedge must
     * supply its own offset.
     */
    @Override
    double getBeamExitOffset();

    @Override
    default IAngledWedge asAngledWedge() {
        return this;
    }
}
