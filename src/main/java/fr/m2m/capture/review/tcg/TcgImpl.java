/*
 * Builds per-shot TCG gain curves from the calibration's DAC data and a rafale's acquisition
 * window on the first call to getCurves, and keeps them for later calls; it also returns the
 * synchronizing gate given at construction. Each curve runs from the acquisition start at 0 dB to
 * start plus depth, and shots with no stored curve get a flat 0 dB line.
 */
package fr.m2m.capture.review.tcg;

import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.Dac;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.review.gain.ITcg;
import fr.m2m.capture.review.gain.ITcgCurve;
import fr.m2m.capture.review.gain.ITcgPoint;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.tcg.dto.TcgPointDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TcgImpl implements ITcg {

    /**
     * Supplies the DAC whose curves become TCG curves.
     */
    private final CalibrationAmplitude calibrationAmplitude;

    /**
     * Supplies acquisition start (getDepart), depth (getProfondeur) and the shot count.
     */
    private final Rafale rafale;

    private final IGate synchroGate;

    /**
     * Null until getCurves first runs, then the cached read-only result.
     */
    private List<ITcgCurve> curves;

    public TcgImpl(final CalibrationAmplitude pCalibrationAmplitude, final Rafale pRafale, final IGate pSynchroGate) {
        calibrationAmplitude = pCalibrationAmplitude;
        rafale = pRafale;
        synchroGate = pSynchroGate;
    }

    public IGate getSynchronizingGate() {
        return synchroGate;
    }

    @Override
    public List<ITcgCurve> getCurves() {
        if (curves == null) {
            final List<ITcgCurve> res = new ArrayList<>();
            final Dac dac = calibrationAmplitude.getDac();
            final HashMap<Integer, ITcgCurve> map = new HashMap<>();
            // Shared first point of every curve, fallback curves included.
            final ITcgPoint startPoint = new TcgPointDTO((float) rafale.getRafaleParamAcq().getDepart(), 0.f);
            for (final Curve curve : dac.getCurve()) {
                final ArrayList<ITcgPoint> points = new ArrayList<>();
                points.add(startPoint);
                final List<Double> curveTofs = curve.getTofs();
                final List<Double> curveGains = curve.getGains();
                // Each stored pair becomes one point; tofs and gains must both have at least
                // getNbPoints entries.
                for (int i = 0; i < curve.getNbPoints(); ++i) {
                    points.add(new TcgPointDTO(curveTofs.get(i).floatValue(), curveGains.get(i).floatValue()));
                }
                // The closing point holds the last gain to the window end: depart 0, depth 50 and
                // last gain 8 dB give (50, 8).
                points.add(new TcgPointDTO(
                        startPoint.getTof() + (float) rafale.getRafaleParamAcq().getProfondeur(),
                        points.get(points.size() - 1).getGain()
                ));
                // A later curve with the same shot id overwrites an earlier one.
                map.put(curve.getIdTir(), new TcgCurveImpl(points));
            }
            int nbTirs = ImpactTools.computeNbTirs(rafale);
            // Walks shot indices 0 to nbTirs-1 so list position equals shot index; stored ids
            // outside that range are ignored.
            for (int i = 0; i < nbTirs; ++i) {
                final ITcgCurve tcgCurve = map.get(i);
                if (tcgCurve != null) {
                    res.add(tcgCurve);
                } else {
                    res.add(new TcgCurveImpl(Arrays.asList(startPoint,
                            new TcgPointDTO(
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
