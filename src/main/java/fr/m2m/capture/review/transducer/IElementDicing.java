package fr.m2m.capture.review.transducer;

public interface IElementDicing {

    int getElementCount();

    /** This dicing as a rectangular one, or null if it is circular. */
    default IRectangularDicing asRectangularDicing() {
        return null;
    }
}
