package fr.m2m.capture.review.data.scan;

/**
 * The encoded position recorded for one trigger.
 */
public interface IEncodedPositionData {

    double getMainAxisCoord();

    double getSecondAxisCoord();

    double getSkew();
}
