/*
 * Adapts an inclined wedge model to the angled-wedge interface, reading the heights, incident
 * angle and beam exit offset directly from the wedge geometry kept by WedgeImpl. The refracted
 * angle is derived from the incident angle, the wedge speed and the specimen material's speed for
 * the wedge's wave type.
 */
package fr.m2m.capture.review.model.transducer;

import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.review.specimen.IMaterial;
import fr.m2m.capture.review.transducer.EWaveType;
import fr.m2m.capture.review.transducer.IAngledWedge;

public class AngledWedgeImpl extends WedgeImpl<SabotIncline> implements IAngledWedge {
    private final IMaterial specimenMaterial;

    public AngledWedgeImpl(SabotIncline sabotIncline, IMaterial specimentMaterial) {
        super(sabotIncline);
        this.specimenMaterial = specimentMaterial;
    }


    public double getHeight() {
        return geometrieSabot.getHa();
    }


    public double getOrthoHeight() {
        return geometrieSabot.getHb();
    }


    @Override
    public double getIncidentAngle() {
        return geometrieSabot.getAngle();
    }


    /**
     * Recomputed on every call; getWaveType chooses which specimen speed is used, so an unmapped
     * wave type makes this method throw as well.
     */
    public double getRefractedAngle() {
        return ImpactTools.computeRefractionAngle(
                this.specimenMaterial.getWaveSpeed(getWaveType()), geometrieSabot.getVitesse(),
                getIncidentAngle());
    }


    public EWaveType getWaveType() {
        EWaveType waveType;
        // Only ONDE_L (mapped to LW) and ONDE_T (mapped to SW) are handled; any other value throws
        // UnsupportedOperationException.
        switch (geometrieSabot.getTypeOnde()) {
        case ONDE_L:
            waveType = EWaveType.LW;
            break;
        case ONDE_T:
            waveType = EWaveType.SW;
            break;
        default:
            throw new UnsupportedOperationException();
        }

        return waveType;
    }


    public IMaterial getSpecimenMaterial() {
        return specimenMaterial;
    }


    @Override
    public double getBeamExitOffset() {
        return geometrieSabot.getA();
    }
}
