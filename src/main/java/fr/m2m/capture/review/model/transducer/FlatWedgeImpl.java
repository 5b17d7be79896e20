/*
 * Adapts a flat wedge model to the flat-wedge interface, with its height read from the geometry
 * kept by WedgeImpl.
 */
package fr.m2m.capture.review.model.transducer;

import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.m2m.capture.review.transducer.IFlatWedge;

public class FlatWedgeImpl extends WedgeImpl<SabotPlat> implements IFlatWedge {
    public FlatWedgeImpl(SabotPlat sabotPlat) {
        super(sabotPlat);
    }


    public double getHeight() {
        return geometrieSabot.getHauteur();
    }
}
