package fr.m2m.capture.review.gain;

import fr.m2m.capture.review.gate.IGate;

import java.util.List;

/**
 * Time-corrected gain.
 */
public interface ITcg {

    IGate getSynchronizingGate();

    /**
     * @return the curve of each shot
     */
    List<ITcgCurve> getCurves();
}
