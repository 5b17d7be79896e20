/*
 * Immutable description of one shot: its angle and skew, raypath, aperture, focusing, per-element
 * emission and reception delays, TCG and DAC curves and a beam balancing gain. Every value is
 * fixed in the constructor and read back through getters. The two delay maps are wrapped as
 * read-only views, so holders of a shot cannot alter them.
 */
package fr.m2m.capture.review.model.sweep.dto;

import fr.m2m.capture.review.gain.IDacCurve;
import fr.m2m.capture.review.gain.ITcgCurve;
import fr.m2m.capture.review.sweep.IAperture;
import fr.m2m.capture.review.sweep.IFocusing;
import fr.m2m.capture.review.sweep.IRaypath;
import fr.m2m.capture.review.sweep.IShot;

import java.util.Collections;
import java.util.Map;

public class ShotDTO implements IShot {

    private final double angle;
    private final double skew;
    /**
     * Keys are element indices and values the delay for that element; both delay maps are
     * read-only views over the maps passed to the constructor.
     */
    private final Map<Integer, Double> emmissionDelays;
    private final Map<Integer, Double> receptionDelays;
    private final IRaypath raypath;
    private final IAperture aperture;
    private final IFocusing focusing;
    private final ITcgCurve tcgCurve;
    private final IDacCurve dacCurve;
    private final double beamBalancingGain;


    /**
     * The argument order puts raypath, aperture and focusing before the delay maps, unlike the
     * field order, so callers must follow this signature rather than the field list.
     */
    public ShotDTO(double angle, double skew, IRaypath raypath, IAperture aperture,
            IFocusing focusing, Map<Integer, Double> emmissionDelays,
            Map<Integer, Double> receptionDelays, ITcgCurve tcgCurve, IDacCurve dacCurve,
            double beamBalancingGain) {

        this.angle = angle;
        this.skew = skew;
        this.raypath = raypath;
        this.aperture = aperture;
        this.focusing = focusing;
        // unmodifiableMap wraps rather than copies, so later changes to the caller's map still
        // show through here, and a null map makes the constructor throw NullPointerException.
        this.emmissionDelays = Collections.unmodifiableMap(emmissionDelays);
        this.receptionDelays = Collections.unmodifiableMap(receptionDelays);
        this.tcgCurve = tcgCurve;
        this.dacCurve = dacCurve;
        this.beamBalancingGain = beamBalancingGain;
    }

    /**
     * @return the angle
     */
    public double getAngle() {
        return angle;
    }

    /**
     * @return the skew
     */
    public double getSkew() {
        return skew;
    }

    /**
     * @return the emmissionDelays
     */
    public Map<Integer, Double> getEmmissionDelays() {
        // Returns the read-only view; put or remove on it throws UnsupportedOperationException.
        return emmissionDelays;
    }

    /**
     * @return the receptionDelays
     */
    public Map<Integer, Double> getReceptionDelays() {
        return receptionDelays;
    }

    /**
     * @return the raypath
     */
    @Override
    public IRaypath getRaypath() {
        return raypath;
    }

    /**
     * @return the aperture
     */
    public IAperture getAperture() {
        return aperture;
    }

    /**
     * @return the focusing
     */
    public IFocusing getFocusing() {
        return focusing;
    }

    /**
     * @return the tcgCurve
     */
    public ITcgCurve getTcgCurve() {
        return tcgCurve;
    }

    /**
     * @return the dacCurve
     */
    public IDacCurve getDacCurve() {
        return dacCurve;
    }

    /**
     * @return the beamBalancingGain
     */
    public double getBeamBalancingGain() {
        return beamBalancingGain;
    }

}
