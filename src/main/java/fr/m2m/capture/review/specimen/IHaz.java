package fr.m2m.capture.review.specimen;

/** Heat affected zone of a weld. */
public interface IHaz {

    /**
     * The kind of zone; its width is given separately.
     */
    EHazType getType();

    double getWidth();
}
