package fr.m2m.capture.review.gain;

import fr.m2m.capture.review.gate.IGate;

import java.util.List;

/**
 * Distance-amplitude correction.
 */
public interface IDac {

    IGate getSynchronizingGate();

    /**
     * @return the curve of each shot
     */
    List<IDacCurve> getCurves();
}
