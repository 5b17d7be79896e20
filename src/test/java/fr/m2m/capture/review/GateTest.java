/*
 * Checks how a standard salvo's gates read back: the digitization gate, the synchro gate and the
 * user gates, with their order, names, thresholds, detection modes, synchronisation links, colour
 * maps and depth ranges, plus the TOFD settings of a salvo. Each test edits the minimal model in
 * place, using salvo and gate to reach or build Rafale and Porte objects. It then calls open,
 * which writes the model to a folder named "gates" under the per-test temporary directory and
 * reopens it. The results are read through IStandardSalvo. In the minimal model the gate list is
 * the digitization gate followed by G1, with no synchro gate.
 */
package fr.m2m.capture.review;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import fr.m2m.capture.review.colorMap.EColorMapType;
import fr.m2m.capture.review.gate.EDetectionMode;
import fr.m2m.capture.review.gate.EThresholdType;
import fr.m2m.capture.review.gate.IDepthRange;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.gate.ISoundpathRange;
import fr.m2m.capture.review.gate.IThreshold;
import fr.m2m.capture.review.salvo.IStandardSalvo;
import fr.m2m.capture.review.salvo.ITofdSettings;
import fr.m2m.capture.review.testdata.AcquisitionWriter;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.EnumColorMode;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.EnumWaveType;
import fr.pelnenia.impact.uimodel.GatePalette;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SalvoPalette;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Job 6: the gates of a standard salvo and the TOFD settings. The minimal salvo digitizes from 2 µs to 2.06 µs and
 * has the user gate G1 (2.01..2.04 µs, absolute threshold 20, max peak).
 */
class GateTest {

    @TempDir
    File dir;

    /**
     * Returns the live Rafale held by the model, so changes made to it are what the writer saves.
     */
    static Rafale salvo(Impact impact, int index) {
        return impact.getCalibration().getRafales().getRafale().get(index);
    }

    /**
     * Copies G1's window and threshold (2.01..2.04 µs, level 20); pass null for a gate that
     * neither synchronises nor is synchronised.
     */
    static Porte gate(EnumTypeSynchronisation synchronisation) {
        Porte porte = AcquisitionWriter.gate(2.01e-6, 2.04e-6, 20);
        porte.setSynchronisation(synchronisation);
        return porte;
    }

    static ColorMap colorMap(EnumColorMode mode, double min, double max) {
        ColorMap colorMap = new ColorMap();
        colorMap.setColorMode(mode);
        colorMap.setMin(min);
        colorMap.setMax(max);
        return colorMap;
    }

    /**
     * The caller owns the returned acquisition and must close it; every test here does so with
     * try-with-resources.
     */
    IAcquisition open(Impact impact) throws Exception {
        return new CaptureReviewAPI().openAcquisition(new AcquisitionWriter(impact).writeFolder(dir, "gates"));
    }

    @Test
    void readsGatesOfAStandardSalvoAndTofdSettings() throws Exception {
        Impact impact = AcquisitionWriter.minimalImpact();
        Portes portes = salvo(impact, 0).getPortes();
        // The synchro gate spans 1.9..2.05 µs with threshold 30; it reads back as gate id 31, the
        // same id GainTest expects.
        portes.setPorteSynchro(AcquisitionWriter.gate(1.9e-6, 2.05e-6, 30));
        // G1 becomes synchronising so that G2, which is added after it and synchronised, links to
        // G1 rather than to the synchro gate.
        portes.getPorte().get(0).setSynchronisation(EnumTypeSynchronisation.SYNCHRONISANTE);
        Porte g2 = gate(EnumTypeSynchronisation.SYNCHRONISEE);
        g2.setDetection(EnumModeDetection.PREMIER_FRONT);
        // A negative threshold of level 10 reads back as positive 0 and negative -10.
        g2.getThreshold().setType(EnumThresholdType.NEGATIVE);
        g2.getThreshold().setLevel(10);
        portes.getPorte().add(g2);
        SalvoPalette palette = new SalvoPalette();
        // The salvo-level amplitude map (0..100) appears on the digitization gate as its signal
        // value colour map.
        palette.setAmpColorMap(colorMap(EnumColorMode.GRADIENT, 0, 100));
        GatePalette gatePalette = new GatePalette();
        // This palette applies only to gate id 0 (G1), so G2, which has id 1, gets no time map.
        gatePalette.setGateId(0);
        gatePalette.setTofColorMap(colorMap(EnumColorMode.DISCRETE, 2e-6, 2.06e-6));
        gatePalette.setDepthColorMap(colorMap(EnumColorMode.GRADIENT, 0, 20));
        palette.getGatePalette().add(gatePalette);
        impact.getApplication().getFamilleApp().getLayoutAcquisition().getSalvoPalette().add(palette);
        // a TOFD salvo, measuring the lateral wave only
        Rafale tofd = AcquisitionWriter.conventionalSalvo(salvo(impact, 0).getTransducerEmission());
        CalibrationTofdConv tofdConv = new CalibrationTofdConv();
        tofdConv.setWaveType(EnumWaveType.LATERAL);
        tofdConv.setComputedPCS(60);
        tofdConv.setComputedTD(1.5e-6);
        tofdConv.setLateralWaveTime(2.01e-6);
        tofdConv.setBackWallEchoTime(2.05e-6);
        tofdConv.setGateLateral(AcquisitionWriter.gate(2.005e-6, 2.02e-6, 15));
        tofdConv.getGateLateral().getThreshold().setType(EnumThresholdType.POSITIVE);
        tofd.setCalibTirs(tofdConv);
        impact.getCalibration().getRafales().getRafale().add(tofd);
        // The added TOFD salvo needs its own entries at index 1 in the per-salvo signal form and
        // time delay lists.
        impact.getApplication().getFamilleApp().getLayoutAcquisition().getSignalForm().add(EnumSignalForm.WAVE);
        impact.getReglage().getMotion().getTimeDelay().add(0.0);

        try (IAcquisition acq = open(impact)) {
            IStandardSalvo st = acq.getSalvos().get(0).asStandardSalvo();
            List<IGate> gates = st.getGates();
            // There are four gates in order: digitization, synchro, G1 and G2.
            assertEquals(4, gates.size());
            IGate digit = gates.get(0), synchro = gates.get(1), g1 = gates.get(2);
            assertSame(digit, st.getDigitization().getDigitGate());
            assertEquals("GNum", digit.getName());
            // A tolerance is used because 2.06e-6 is not exact in binary and the end is derived,
            // not stored.
            assertEquals(2.06e-6, digit.getRange().asSoundpathRange().getEndTime(), 1e-15);
            assertEquals(100, digit.getSignalValueColorMap().getMaxValue());
            assertSame(synchro, st.getSynchroGate());
            assertEquals(31, synchro.getGateId());
            assertEquals("PSync", synchro.getName(ELang.FR));
            assertEquals(1.9e-6, synchro.getRange().asSoundpathRange().getStartTime());

            assertEquals(List.of(0, 1), List.of(g1.getGateId(), gates.get(3).getGateId()));
            assertEquals(List.of("G1", "G2"), List.of(g1.getName(), gates.get(3).getName()));
            assertEquals(EDetectionMode.MAX_PEAK, g1.getDetectionMode());
            assertEquals(EDetectionMode.FIRST_THRESHOLD, gates.get(3).getDetectionMode());
            IThreshold absolute = g1.getThreshold(), negative = gates.get(3).getThreshold();
            // An absolute threshold is symmetric: level 20 gives +20 and -20.
            assertEquals(List.of(EThresholdType.ABSOLUTE, 20.0, -20.0),
                    List.of(absolute.getThresholdType(), absolute.getPositiveValue(), absolute.getNegativeValue()));
            assertEquals(List.of(EThresholdType.NEGATIVE, 0.0, -10.0),
                    List.of(negative.getThresholdType(), negative.getPositiveValue(), negative.getNegativeValue()));
            ISoundpathRange range = g1.getRange().asSoundpathRange();
            assertEquals(List.of(2.01e-6, 2.04e-6), List.of(range.getStartTime(), range.getEndTime()));
            assertNull(g1.getRange().asDepthRange());
            assertNull(g1.getSynchronizingGate());
            // G2 follows G1 because G1 is the nearest earlier synchronising user gate.
            assertSame(g1, gates.get(3).getSynchronizingGate());
            assertEquals(EColorMapType.DISCRETE, g1.getSignalTimeColorMap().type());
            assertEquals(20, g1.getSignalDepthColorMap().getMaxValue());
            assertNull(gates.get(3).getSignalTimeColorMap());
            // The first salvo has no TOFD calibration, so it has no TOFD settings.
            assertNull(st.getTofdSettings());

            ITofdSettings settings = acq.getSalvos().get(1).asStandardSalvo().getTofdSettings();
            assertEquals(List.of(60.0, 1.5e-6, 2.01e-6, 2.05e-6), List.of(settings.getPcs(), settings.getTimeDelay(),
                    settings.getLateralWaveTime(), settings.getBackWallEchoTime()));
            IGate lateral = settings.getLateralWaveGate();
            assertEquals("Glw", lateral.getName());
            assertEquals(EDetectionMode.MAX_PEAK, lateral.getDetectionMode());
            // A positive threshold of 15 leaves the negative side at 0.
            assertEquals(List.of(15.0, 0.0),
                    List.of(lateral.getThreshold().getPositiveValue(), lateral.getThreshold().getNegativeValue()));
            assertEquals(2.005e-6, lateral.getRange().asSoundpathRange().getStartTime());
            // Only the lateral wave gate was set, so there is no back-wall gate.
            assertNull(settings.getBackWallEchoGate());
        }
    }

    /**
     * A synchronised gate follows the nearest earlier synchronising user gate, else the synchro gate; the user gates
     * come after the digitization gate and the synchro gate, each of which may be absent.
     */
    @ParameterizedTest
    @CsvSource({"true, true", "true, false", "false, true", "false, false"})
    void synchronisedGateFollowsItsSynchronisingGate(boolean digitGate, boolean synchroGate) throws Exception {
        Impact impact = AcquisitionWriter.minimalImpact();
        Portes portes = salvo(impact, 0).getPortes();
        // This flag decides whether the digitization gate is recorded and so whether it is listed
        // first.
        portes.setEnregistrementPorteNum(digitGate);
        // When the synchro gate is present, it has no synchronisation of its own.
        portes.setPorteSynchro(synchroGate ? gate(null) : null);
        // The first user gate (id 0) is synchronised with no earlier synchronising user gate, so
        // it must fall back to the synchro gate, or to null when that gate is absent.
        portes.getPorte().set(0, gate(EnumTypeSynchronisation.SYNCHRONISEE));
        // User gates get ids 1, 2 and 3: synchronising, independent, synchronised; the last must
        // skip id 2 and link to id 1.
        portes.getPorte().add(gate(EnumTypeSynchronisation.SYNCHRONISANTE));
        portes.getPorte().add(gate(null));
        portes.getPorte().add(gate(EnumTypeSynchronisation.SYNCHRONISEE));

        try (IAcquisition acq = open(impact)) {
            IStandardSalvo st = acq.getSalvos().get(0).asStandardSalvo();
            List<IGate> gates = st.getGates();
            // first is the index of the first user gate: 2 when both leading gates exist, 1 when
            // one exists, 0 when neither does.
            int first = (digitGate ? 1 : 0) + (synchroGate ? 1 : 0);
            assertEquals(first + 4, gates.size());
            assertEquals(synchroGate, st.getSynchroGate() != null);
            // assertSame also covers the absent case, since both sides are then null.
            assertSame(st.getSynchroGate(), gates.get(first).getSynchronizingGate());
            assertSame(gates.get(first + 1), gates.get(first + 3).getSynchronizingGate());
            assertEquals(1, gates.get(first + 3).getSynchronizingGate().getGateId());
        }
    }

    /**
     * A depth range gives per shot the time at which the ray path reaches each depth, interpolated between the ray
     * path points and held within the digitization window (2 .. 2.06 µs).
     */
    @Test
    void depthRangeTimesFollowTheRaypathOfEachShot() throws Exception {
        Impact impact = AcquisitionWriter.minimalImpact();
        BalayageImportCivaLaws laws = new BalayageImportCivaLaws();
        laws.setNs(1);
        laws.setNt(2);
        // points x, y, z (mm), time (s): probe, entry at depth 0, then inside the plate
        laws.setRaypaths(new RaypathContainer(new double[][] {
                {0, 0, -5, 1e-6, 0, 0, 0, 2e-6, 0, 0, 10, 2.04e-6, 0, 0, 20, 2.08e-6},
                {0, 0, -5, 1e-6, 0, 0, 0, 2e-6, 10, 0, 10, 2.05e-6, 20, 0, 20, 2.1e-6}}));
        CalibrationBalayage calibration = new CalibrationBalayage();
        calibration.setBalayage(laws);
        salvo(impact, 0).setCalibTirs(calibration);
        DepthRange depth = new DepthRange();
        depth.setStart(5);
        depth.setEnd(10);
        // G1's time window is replaced by a depth range of 5..10.
        salvo(impact, 0).getPortes().getPorte().get(0).setRange(depth);
        DepthRange deep = new DepthRange();
        deep.setStart(0);
        deep.setEnd(15);
        // The time bounds are zero because the depth range set next replaces them.
        Porte g2 = AcquisitionWriter.gate(0, 0, 20);
        g2.setRange(deep);
        salvo(impact, 0).getPortes().getPorte().add(g2);

        try (IAcquisition acq = open(impact)) {
            List<IGate> gates = acq.getSalvos().get(0).asStandardSalvo().getGates();
            // Index 1 is G1, because the minimal salvo has no synchro gate between it and the
            // digitization gate.
            IDepthRange range = gates.get(1).getRange().asDepthRange();
            assertEquals(List.of(5.0, 10.0), List.of(range.getStartDepth(), range.getEndDepth()));
            // Depth 5 is halfway from the entry (2 µs) to depth 10: shot 0 gives 2.02 µs (toward
            // 2.04), and shot 1 gives 2.025 µs (toward 2.05).
            assertTimes(List.of(2.02e-6, 2.025e-6), range.getStartTimes()); // between points
            assertTimes(List.of(2.04e-6, 2.05e-6), range.getEndTimes()); // on a point
            IDepthRange deepRange = gates.get(2).getRange().asDepthRange();
            assertTimes(List.of(2e-6, 2e-6), deepRange.getStartTimes()); // at the entry point
            // Depth 15 is halfway between points 10 and 20: shot 0 gives 2.06 µs, and shot 1 gives
            // 2.075 µs, which is held at the 2.06 µs digitization end.
            assertTimes(List.of(2.06e-6, 2.06e-6), deepRange.getEndTimes()); // 2.06 and 2.075 held at the digit end
        }
    }

    /**
     * Sizes are compared first so the loop cannot run past either list; the tolerance is 1e-15 s,
     * and the message names the shot.
     */
    static void assertTimes(List<Double> expected, List<Double> actual) {
        assertEquals(expected.size(), actual.size());
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i), actual.get(i), 1e-15, "shot " + i);
        }
    }
}
