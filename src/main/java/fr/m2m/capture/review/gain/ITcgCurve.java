package fr.m2m.capture.review.gain;

import java.util.List;

public interface ITcgCurve {

    List<ITcgPoint> getPoints();

    /**
     * @return the gain at the given time of flight, interpolated between the points
     */
    float getGain(float timeOfFlight);
}
