/*
 * Presents one circular dicing element as an ICircularDicing, reading its diameter from the
 * wrapped model object.
 */
package fr.m2m.capture.review.model.transducer;

import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.m2m.capture.review.transducer.ICircularDicing;

public class CircularDicingImpl extends ElementDicingImpl<DecMonoCirculaire>
        implements ICircularDicing {

    public CircularDicingImpl(DecMonoCirculaire decMonoCirculaire, Transducer transducer,
            boolean transmission, boolean reception) {
        super(decMonoCirculaire, transducer, transmission, reception);
    }

    @Override
    public int getElementCount() {
        // The count is fixed at one whatever the model holds.
        return 1;
    }

    public double getDiameter() {
        // The model's getDiametre value is passed through unchanged.
        return decoupage.getDiametre();
    }

}
