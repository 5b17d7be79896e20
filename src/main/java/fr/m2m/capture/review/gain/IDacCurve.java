package fr.m2m.capture.review.gain;

import java.util.List;

public interface IDacCurve {

    List<IDacPoint> getPoints();

    /**
     * @return the curve value at the given time of flight, interpolated between the points
     */
    float getValue(float timeOfFlight, float referenceValue);
}
