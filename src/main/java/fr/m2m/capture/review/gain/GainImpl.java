/*
 * Reads the gain values of one acquisition burst straight from the Rafale model and builds
 * calibration-based views on first request: TCG, DAC, DGS, beam balancing and a gain recording.
 * Each view is cached in a field once built, and later calls return that same object. The
 * calibration-based getters return null when the calibration is missing, switched off or of an
 * unmatched kind. Because null is never cached, those getters re-check the model on every call
 * until a view can be built.
 */
package fr.m2m.capture.review.gain;

import fr.pelnenia.impact.uimodel.AVG;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMono;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.ConfigurationAVG;
import fr.pelnenia.impact.uimodel.ConfigurationAVGSDH;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.m2m.capture.review.GainRecordingImpl;
import fr.m2m.capture.review.beamBalancing.BeamBalancingImpl;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.tcg.DacImpl;
import fr.m2m.capture.review.tcg.DgsImpl;
import fr.m2m.capture.review.tcg.TcgImpl;
import fr.m2m.hal.access.IFrameAccess;

import java.util.Set;

public class GainImpl implements IGain {

    /**
     * These constructor values are kept only to build the recording and the TCG view on demand.
     */
    private final int salvoId;
    private final Rafale rafale;
    private final IFrameAccess frameAccess;
    private final Set<Integer> triggerIds;
    private final IGate synchroGate;
    private ITcg tcg;
    private IDac dac;
    private IDgs dgs;
    private IBeamBalancing beamBalancing;
    private IGainRecording recording;

    public GainImpl(int salvoId, Rafale rafale, IFrameAccess frameAccess, Set<Integer> triggerIds, IGate synchroGate) {
        this.salvoId = salvoId;
        this.rafale = rafale;
        this.frameAccess = frameAccess;
        this.triggerIds = triggerIds;
        this.synchroGate = synchroGate;
    }

    /**
     * All three gain getters walk the model on every call, with no caching, and narrow its value
     * to float.
     */
    public float getAnalogicalGain() {
        return (float) rafale.getRafaleParamAcq().getGain().getGainAnaElementaire();
    }

    public float getDigitalGain() {
        return (float) rafale.getRafaleParamAcq().getGain().getGainNumSomme();
    }

    public float getAdjustmentGain() {
        return (float) rafale.getRafaleParamAcq().getGain().getGainNumAjustement();
    }

    @Override
    public ITcg getTcg() {
        // A view that has already been built is returned even if the model's calibration is later
        // switched off or replaced, because the cache check comes first.
        if (tcg == null && rafale.getCalibAmplitude() != null && rafale.getCalibAmplitude().isOn()) {
            CalibrationAmplitude calibrationAmplitude = rafale.getCalibAmplitude();
            if (calibrationAmplitude instanceof CalibrationAmplitudeMono calibrationAmplitudeMono) {

                // A single-element calibration gives a TCG only in TCG display mode, and it gets
                // no synchronisation gate (null). In DAC mode getDac builds a DAC instead, so for
                // this calibration kind at most one of the two is non-null.
                if (calibrationAmplitudeMono.getDisplayDacMode() == EnumDisplayDac.TCG) {
                    tcg = new TcgImpl(calibrationAmplitudeMono, rafale, null);
                }
            } else if (calibrationAmplitude instanceof CalibrationAmplitudeMulti) {
                // A multi-element calibration always yields a TCG when on, and it is handed the
                // synchronisation gate given to the constructor.
                tcg = new TcgImpl(calibrationAmplitude, rafale, synchroGate);
            }
        }
        return tcg;
    }

    @Override
    public IDac getDac() {
        if (dac == null && rafale.getCalibAmplitude() != null && rafale.getCalibAmplitude().isOn()) {
            CalibrationAmplitude calibrationAmplitude = rafale.getCalibAmplitude();
            // Only a single-element calibration in DAC display mode qualifies; a multi-element
            // calibration never gets a DAC.
            if (calibrationAmplitude instanceof CalibrationAmplitudeMono calibrationAmplitudeMono
                    && calibrationAmplitudeMono.getDisplayDacMode() == EnumDisplayDac.DAC) {
                dac = new DacImpl(calibrationAmplitudeMono, rafale);
            }
        }
        return dac;
    }

    public IDgs getDgs() {
        if (dgs == null && rafale.getCalibAmplitude() != null && rafale.getCalibAmplitude().isOn()) {
            CalibrationAmplitude calibrationAmplitude = rafale.getCalibAmplitude();
            // A DGS exists only when the calibration is an AVG whose configuration is the SDH
            // kind; any other AVG configuration leaves it null.
            if (calibrationAmplitude instanceof AVG avg) {
                ConfigurationAVG configurationAVG = avg.getConfigurationAVG();
                if (configurationAVG instanceof ConfigurationAVGSDH) {
                    dgs = new DgsImpl((ConfigurationAVGSDH) configurationAVG);
                }
            }
        }
        return dgs;
    }

    /**
     * Unlike the other views, the recording does not depend on the calibration, so this getter is
     * never null after its first call.
     */
    public IGainRecording getRecording() {
        if (recording == null) {
            recording = new GainRecordingImpl(salvoId, frameAccess, triggerIds);
        }
        return recording;
    }

    @Override
    public IBeamBalancing getBeamBalancing() {
        if (beamBalancing == null && rafale.getCalibAmplitude() != null && rafale.getCalibAmplitude().isOn()) {
            CalibrationAmplitude calibrationAmplitude = rafale.getCalibAmplitude();
            // Beam balancing needs a multi-element calibration and is built from it together with
            // the whole burst model.
            if (calibrationAmplitude instanceof CalibrationAmplitudeMulti) {
                beamBalancing = new BeamBalancingImpl(rafale, (CalibrationAmplitudeMulti) calibrationAmplitude);
            }
        }
        return beamBalancing;
    }
}
