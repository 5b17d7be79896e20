/*
 * One shot of a sweep: its angle and skew, emission and reception delay maps, raypath, aperture,
 * focusing, TCG and DAC curves, and balancing gain.
 */
package fr.m2m.capture.review.sweep;

import fr.m2m.capture.review.gain.IDacCurve;
import fr.m2m.capture.review.gain.ITcgCurve;

import java.util.Map;

public interface IShot {

    double getAngle();

    double getSkew();

    Map<Integer, Double> getEmmissionDelays();

    Map<Integer, Double> getReceptionDelays();

    IRaypath getRaypath();

    IAperture getAperture();

    IFocusing getFocusing();

    ITcgCurve getTcgCurve();

    IDacCurve getDacCurve();

    double getBeamBalancingGain();
}
