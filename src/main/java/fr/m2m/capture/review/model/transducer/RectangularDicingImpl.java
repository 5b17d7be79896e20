/*
 * Presents one rectangular element as a one-by-one grid for IRectangularDicing: each direction
 * reports one element and zero gap, and its pitch is the element's full length or width from the
 * wrapped model.
 */
package fr.m2m.capture.review.model.transducer;

import fr.pelnenia.impact.uimodel.DecMonoRectangle;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.m2m.capture.review.transducer.IRectangularDicing;

import java.util.Collections;
import java.util.List;

public class RectangularDicingImpl extends ElementDicingImpl<DecMonoRectangle>
        implements IRectangularDicing {


    public RectangularDicingImpl(DecMonoRectangle decMonoRectangle, Transducer transducer,
            boolean transmission, boolean reception) {
        super(decMonoRectangle, transducer, transmission, reception);
    }

    @Override
    public int getLongitudinalElementCount() {
        return 1;
    }

    @Override
    public double getLongitudinalPitch() {
        // With one element and no gap, the pitch is the whole element length; a length of 10 gives
        // a pitch of 10.
        return decoupage.getLongueur();
    }

    public double getLongitudinalGap() {
        return 0;
    }

    public int getTransversalElementCount() {
        return 1;
    }

    public double getTransversalPitch() {
        return decoupage.getLargeur();
    }

    public double getTransversalGap() {
        return 0;
    }

    public List<Integer> getElements() {
        // The single element has index 0; singletonList is immutable.
        return Collections.singletonList(0);
    }
}
