/*
 * Base class for wedge adapters that read length, width and speed directly from a wrapped
 * GeometrieSabot; subclasses choose the geometry type T.
 */
package fr.m2m.capture.review.model.transducer;

import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.m2m.capture.review.transducer.IWedge;

public abstract class WedgeImpl<T extends GeometrieSabot> implements IWedge {
    protected final T geometrieSabot;

    public WedgeImpl(T geometrieSabot) {
        this.geometrieSabot = geometrieSabot;
    }


    @Override
    public double getLength() {
        return geometrieSabot.getLongueur();
    }


    public double getWidth() {
        return geometrieSabot.getLargeur();
    }


    public double getLWSpeed() {
        // Returns the model's getVitesse value with no conversion.
        return geometrieSabot.getVitesse();
    }
}
