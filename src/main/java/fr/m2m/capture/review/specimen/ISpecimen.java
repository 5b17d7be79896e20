package fr.m2m.capture.review.specimen;

/**
 * A specimen is a geometry, a material, a name and an optional weld.
 */
public interface ISpecimen {

    IGeometry getGeometry();

    /** The weld, or null if the specimen has none. */
    IWeld getWeld();

    IMaterial getMaterial();

    String getName();
}
