/*
 * Checks that each salvo's gain settings read back through IGain after a model is written to disk
 * and reopened: fixed gains, TCG curves, DAC curves, DGS reflector and beam balancing. Each test
 * starts from AcquisitionWriter.minimalImpact, which holds one salvo, and attaches amplitude
 * calibrations built by the static helpers. It then writes the model under the temporary directory
 * and opens it with CaptureReviewAPI inside try-with-resources. The index-based assertions expect
 * salvos to come back in the order their Rafale entries were appended.
 */
package fr.m2m.capture.review;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import fr.m2m.capture.review.gain.IDacCurve;
import fr.m2m.capture.review.gain.IGain;
import fr.m2m.capture.review.gain.ITcgCurve;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.testdata.AcquisitionWriter;
import fr.pelnenia.impact.uimodel.AVG;
import fr.pelnenia.impact.uimodel.BeamBalancing;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMono;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.ConfigurationAVGSDH;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.Dac;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 4: the gain settings of a salvo (gains, TCG, DAC, DGS, beam balancing). Times in s, gains in dB. */
class GainTest {

    /**
     * JUnit injects a fresh directory for each test, so folders written by different tests never
     * collide.
     */
    @TempDir
    File dir;

    /** Curve of a shot: tofs and gains. */
    static Curve curve(int shot, double[] tofs, double[] gains) {
        // The point count is taken from tofs, so gains must be at least as long: a shorter array
        // throws ArrayIndexOutOfBoundsException, and extra gains are ignored.
        Curve curve = new Curve();
        curve.setIdTir(shot);
        curve.setNbPoints(tofs.length);
        for (int i = 0; i < tofs.length; i++) {
            curve.getTofs().add(tofs[i]);
            curve.getGains().add(gains[i]);
        }
        return curve;
    }

    /**
     * Generic so the caller gets its own subtype back and can keep configuring it, as with
     * CalibrationAmplitudeMulti below; with no curves the Dac has an empty curve list, as for the
     * AVG salvo.
     */
    static <T extends CalibrationAmplitude> T calibration(T calibration, Curve... curves) {
        Dac dac = new Dac();
        dac.getCurve().addAll(List.of(curves));
        calibration.setDac(dac);
        calibration.setOn(true);
        return calibration;
    }

    /**
     * The display mode decides which view the reader fills: TCG gives getTcg with a null getDac,
     * and DAC gives the reverse, as the first test asserts.
     */
    static CalibrationAmplitudeMono mono(EnumDisplayDac mode, Curve... curves) {
        CalibrationAmplitudeMono mono = new CalibrationAmplitudeMono();
        mono.setDisplayDacMode(mode);
        return calibration(mono, curves);
    }

    /** Adds a conventional salvo with the calibration to the model. */
    static Rafale addSalvo(Impact impact, CalibrationAmplitude calibration) {
        // The new salvo reuses the emitting transducer of the first salvo, so no transducer has to
        // be added.
        List<Rafale> rafales = impact.getCalibration().getRafales().getRafale();
        Rafale rafale = AcquisitionWriter.conventionalSalvo(rafales.get(0).getTransducerEmission());
        rafale.setCalibAmplitude(calibration);
        rafales.add(rafale);
        // Signal forms and time delays are read per salvo index, so each appended salvo also
        // appends one entry to both lists to keep them aligned with the salvo list.
        impact.getApplication().getFamilleApp().getLayoutAcquisition().getSignalForm().add(EnumSignalForm.WAVE);
        impact.getReglage().getMotion().getTimeDelay().add(0.0);
        return rafale;
    }

    @Test
    void readsGainsTcgDacDgsAndBeamBalancing() throws Exception {
        Impact impact = AcquisitionWriter.minimalImpact();
        double[] tofs = {2.02e-6, 2.04e-6};
        impact.getCalibration().getRafales().getRafale().get(0)
                .setCalibAmplitude(mono(EnumDisplayDac.TCG, curve(0, tofs, new double[] {6, 12})));
        addSalvo(impact, mono(EnumDisplayDac.DAC, curve(0, tofs, new double[] {6, 12})));
        AVG avg = new AVG();
        ConfigurationAVGSDH sdh = new ConfigurationAVGSDH();
        sdh.setDepth(15);
        sdh.setDiameter(2);
        avg.setConfigurationAVG(sdh);
        addSalvo(impact, calibration(avg));
        CalibrationAmplitudeMulti multi = calibration(new CalibrationAmplitudeMulti(), curve(0, tofs, new double[] {4, 8}));
        BeamBalancing balancing = new BeamBalancing();
        balancing.getGains().add(1.5);
        multi.setBeamBalancing(balancing);
        addSalvo(impact, multi).getPortes().setPorteSynchro(AcquisitionWriter.gate(1.9e-6, 2.05e-6, 30));
        File file = new AcquisitionWriter(impact).writeFolder(dir, "gain");

        try (IAcquisition acq = new CaptureReviewAPI().openAcquisition(file)) {
            List<ISalvo> salvos = acq.getSalvos();
            IGain tcgGain = salvos.get(0).getGain();
            // 20, 3 and -1 dB are not set here; they come from the minimal model.
            assertEquals(20f, tcgGain.getAnalogicalGain());
            assertEquals(3f, tcgGain.getDigitalGain());
            assertEquals(-1f, tcgGain.getAdjustmentGain());
            List<ITcgCurve> tcgCurves = tcgGain.getTcg().getCurves();
            assertEquals(1, tcgCurves.size());
            // Four points: digitization start at 0 dB, the two curve points at 6 and 12 dB, then
            // digitization end held at 12 dB.
            assertEquals(4, tcgCurves.get(0).getPoints().size());
            // 2.03 µs lies midway between 2.02 µs (6 dB) and 2.04 µs (12 dB), giving 9 dB.
            assertEquals(9f, tcgCurves.get(0).getGain(2.03e-6f), 1e-3);
            // The first salvo has no synchro gate in the minimal model, so the TCG has no
            // synchronizing gate.
            assertNull(tcgGain.getTcg().getSynchronizingGate());
            assertNull(tcgGain.getDac());

            List<IDacCurve> dacCurves = salvos.get(1).getGain().getDac().getCurves();
            // value = reference / 10^(gain / 20), interpolated between the points
            double at6 = 100 / Math.pow(10, 0.3), at12 = 100 / Math.pow(10, 0.6);
            // Worked value: at6 ≈ 50.12 and at12 ≈ 25.12, so the midpoint at 2.03 µs is about
            // 37.62 for a reference of 100.
            assertEquals((at6 + at12) / 2, dacCurves.get(0).getValue(2.03e-6f, 100f), 1e-3);
            assertNull(salvos.get(1).getGain().getTcg());

            IGain dgsGain = salvos.get(2).getGain();
            // The SDH configuration of the AVG calibration reads back as the DGS reflector: depth
            // 15, diameter 2.
            assertEquals(15, dgsGain.getDgs().getReflectorDepth());
            assertEquals(2, dgsGain.getDgs().getReflectorDiameter());

            IGain multiGain = salvos.get(3).getGain();
            assertEquals(List.of(1.5), multiGain.getBeamBalancing().getGains());
            // The multi calibration's curve runs from 4 dB to 8 dB between the same two times, so
            // 2.03 µs gives 6 dB.
            assertEquals(6f, multiGain.getTcg().getCurves().get(0).getGain(2.03e-6f), 1e-3);
            assertEquals(31, multiGain.getTcg().getSynchronizingGate().getGateId());
            // The TCG must hold the same gate instance the standard salvo exposes, not an equal
            // copy.
            assertSame(salvos.get(3).asStandardSalvo().getSynchroGate(), multiGain.getTcg().getSynchronizingGate());
        }
    }

    /**
     * A TCG curve per shot, matched by shot id (a shot without curve gets a flat 0 dB one): the points are the
     * digitization start at 0 dB, the curve points, the digitization end at the last gain; the gain is linearly
     * interpolated between them and held after the last.
     */
    @Test
    void tcgGainIsInterpolatedOnTheCurveOfEachShot() throws Exception {
        Impact impact = AcquisitionWriter.minimalImpact();
        Rafale rafale = impact.getCalibration().getRafales().getRafale().get(0);
        // The curves are given out of shot order and shot 1 has none, so the reader must match
        // them by shot id rather than by position.
        rafale.setCalibAmplitude(mono(EnumDisplayDac.TCG, curve(2, new double[] {2.04e-6}, new double[] {4}),
                curve(0, new double[] {2.02e-6, 2.04e-6}, new double[] {6, 12})));
        BalayageImportCivaLaws laws = new BalayageImportCivaLaws(); // three shots
        laws.setNs(1);
        laws.setNt(3);
        CalibrationBalayage sweep = new CalibrationBalayage();
        sweep.setBalayage(laws);
        rafale.setCalibTirs(sweep);
        File file = new AcquisitionWriter(impact).writeFolder(dir, "tcg");

        try (IAcquisition acq = new CaptureReviewAPI().openAcquisition(file)) {
            List<ITcgCurve> curves = acq.getSalvos().get(0).getGain().getTcg().getCurves();
            // There is one curve per shot, including the shot without a calibration curve.
            assertEquals(3, curves.size());
            float[] times = {2e-6f, 2.01e-6f, 2.02e-6f, 2.03e-6f, 2.05e-6f, 2.1e-6f};
            // Shot 0: 2.01 µs lies halfway from the start (0 dB) to 2.02 µs (6 dB), giving 3; 2.05
            // µs and 2.1 µs lie past the last point, giving 12.
            assertGains(new float[] {0, 3, 6, 9, 12, 12}, curves.get(0), times);
            assertGains(new float[] {0, 0, 0, 0, 0, 0}, curves.get(1), times);
            // Shot 2's single point is 4 dB at 2.04 µs, so the gain climbs 1 dB every 0.01 µs from
            // 0 dB at 2 µs: 1, 2, 3 and then 4 held.
            assertGains(new float[] {0, 1, 2, 3, 4, 4}, curves.get(2), times);
            // The third point of shot 2 is the appended digitization end, after the start and its
            // one curve point.
            assertEquals(2.06e-6f, curves.get(2).getPoints().get(2).getTof(), 1e-12f);
        }
    }

    /**
     * The expected array must be at least as long as times; each failure message names the time
     * that failed, and the tolerance is 1e-3 dB.
     */
    static void assertGains(float[] expected, ITcgCurve curve, float[] times) {
        for (int i = 0; i < times.length; i++) {
            assertEquals(expected[i], curve.getGain(times[i]), 1e-3, "at " + times[i]);
        }
    }
}
