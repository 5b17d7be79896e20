/*
 * A grid dicing with an element count, pitch and gap for each direction, plus an element list.
 */
package fr.m2m.capture.review.transducer;

import java.util.List;

public interface IRectangularDicing extends IElementDicing {

    int getLongitudinalElementCount();

    double getLongitudinalPitch();

    double getLongitudinalGap();

    int getTransversalElementCount();

    double getTransversalPitch();

    double getTransversalGap();

    List<Integer> getElements();

    @Override
    default int getElementCount() {
        return getLongitudinalElementCount() * getTransversalElementCount();
    }

    @Override
    default IRectangularDicing asRectangularDicing() {
        return this;
    }
}
