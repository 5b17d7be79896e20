/*
 * Computes beam-balancing gains once, at construction, from the amplitude calibration's
 * beam-balancing settings and from values read off the rafale data, then serves that fixed list.
 */
package fr.m2m.capture.review.beamBalancing;

import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.uimodel.BeamBalancing;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.review.gain.IBeamBalancing;

import java.util.List;

/**
 * Implémentation de IBeamBalancing.
 */
public class BeamBalancingImpl implements IBeamBalancing {
    private final List<Double> gains;

    /**
     * Crée une instance de BeamBalancingImpl à partir d'une rafale et d'une calibration en amplitude.
     */
    public BeamBalancingImpl(Rafale rafaleData, CalibrationAmplitudeMulti calibrationAmplitudeMulti) {
        BeamBalancing beamBalancing = calibrationAmplitudeMulti.getBeamBalancing();
        int nbSkews = ImpactTools.getSkewCount(rafaleData);
        boolean calibrationAmplitudeMultiOn = ImpactCalibrationTools.hasCalibrationAmplitudeOn(rafaleData);
        int nbTirsCalibrationAmpiltudeMulti = ImpactTools.computeNbTirs(rafaleData);
        // The skew count, the amplitude-calibration flag and the shot count are all gathered first
        // because getBeamBalancingGains takes them together. The result is converted to a list
        // once, so getGains returns the same instance on every call and never recomputes it.
        gains = CollectionUtil.toList(ImpactCalibrationTools.getBeamBalancingGains(beamBalancing,
                calibrationAmplitudeMultiOn, nbTirsCalibrationAmpiltudeMulti, nbSkews));
    }

    @Override
    public List<Double> getGains() {
        return gains;
    }
}
