package fr.m2m.capture.review.gain;

import java.util.List;

public interface IBeamBalancing {

    /**
     * @return the balancing gain of each shot
     */
    List<Double> getGains();
}
