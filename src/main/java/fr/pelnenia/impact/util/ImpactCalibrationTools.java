package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.BeamBalancing;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.Rafale;

import java.util.List;

public final class ImpactCalibrationTools {

    public static boolean hasCalibrationAmplitudeOn(Rafale rafale) {
        CalibrationAmplitude calibration = rafale.getCalibAmplitude();
        return calibration != null && calibration.isOn();
    }

    /**
     * Beam balancing gain (dB) of each of the nbTirs shots; 0 when the amplitude calibration is off.
     * When the model holds the gains of one skew plane only, they are repeated over the nbSkews planes.
     */
    public static double[] getBeamBalancingGains(BeamBalancing beamBalancing, boolean calibrationOn, int nbTirs, int nbSkews) {
        double[] gains = new double[nbTirs];
        List<Double> modelGains = beamBalancing != null ? beamBalancing.getGains() : List.of();
        if (calibrationOn && !modelGains.isEmpty()) {
            int planeSize = modelGains.size() < nbTirs ? nbTirs / nbSkews : nbTirs;
            for (int tir = 0; tir < nbTirs; tir++) {
                gains[tir] = modelGains.get(tir % planeSize);
            }
        }
        return gains;
    }
}
