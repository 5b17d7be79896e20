/*
 * Builds one DAC curve per shot of a rafale from the calibration's DAC data, on the first call to
 * getCurves, and caches the result as a read-only list. Each stored curve is framed by a start
 * point at the acquisition start with zero gain and an end point at start plus acquisition depth
 * repeating the last gain. Shots without stored data get a flat zero-gain curve over the same
 * span.
 */
package fr.m2m.capture.review.tcg;

import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.Dac;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.review.gain.IDac;
import fr.m2m.capture.review.gain.IDacCurve;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.tcg.dto.DacPointDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Class for DAC implementation
 */
public class DacImpl implements IDac {

    /** Calibration amplitude element from SDH */
    private final CalibrationAmplitude calibrationAmplitude;

    /** Rafale element from SDH */
    private final Rafale rafale;

    /** DAC curves */
    private List<IDacCurve> curves;

    public DacImpl(final CalibrationAmplitude pCalibrationAmplitude, final Rafale pRafale) {
        calibrationAmplitude = pCalibrationAmplitude;
        rafale = pRafale;
    }

    /**
     * No synchronizing gate is attached to a DAC; this always returns null.
     */
    public IGate getSynchronizingGate() {
        return null;
    }

    @Override
    public List<IDacCurve> getCurves() {
        // Later calls reuse the cached list without rereading the model.
        if (curves == null) {
            final List<IDacCurve> res = new ArrayList<>();
            final Dac dac = calibrationAmplitude.getDac();
            final HashMap<Integer, IDacCurve> map = new HashMap<>();
            // This one start point instance heads every curve, including the fallback ones.
            final DacPointDTO startPoint = new DacPointDTO((float) rafale.getRafaleParamAcq().getDepart(), 0.f);
            for (final Curve curve : dac.getCurve()) {
                final ArrayList<DacPointDTO> points = new ArrayList<>();
                points.add(startPoint);
                final List<Double> curveTofs = curve.getTofs();
                final List<Double> curveGains = curve.getGains();
                // Reads getNbPoints entries from each list, so tofs and gains must both hold at
                // least that many.
                for (int i = 0; i < curve.getNbPoints(); ++i) {
                    points.add(new DacPointDTO(curveTofs.get(i).floatValue(), curveGains.get(i).floatValue()));
                }
                // Example: start 5, depth 100, tofs [20, 40] and gains [6, 12] give points (5,0),
                // (20,6), (40,12), (105,12).
                points.add(new DacPointDTO(
                        startPoint.getTof() + (float) rafale.getRafaleParamAcq().getProfondeur(),
                        points.get(points.size() - 1).getGain()
                ));
                // Keyed by shot id; a later curve with the same id replaces the earlier one.
                map.put(curve.getIdTir(), new DacCurveImpl(points));
            }
            int nbTirs = ImpactTools.computeNbTirs(rafale);
            // List position equals shot index; ids outside 0 to nbTirs-1 are dropped, and the list
            // is empty if nbTirs is zero or less.
            for (int i = 0; i < nbTirs; ++i) {
                final IDacCurve dacCurve = map.get(i);
                if (dacCurve != null) {
                    res.add(dacCurve);
                } else {
                    res.add(new DacCurveImpl(Arrays.asList(startPoint,
                            new DacPointDTO(
                                    startPoint.getTof() + (float) rafale.getRafaleParamAcq().getProfondeur(),
                                    startPoint.getGain()
                    ))));
                }
            }
            curves = Collections.unmodifiableList(res);
        }
        return curves;
    }

}
