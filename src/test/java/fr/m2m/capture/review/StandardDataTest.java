/*
 * Builds a small conventional acquisition on disk with AcquisitionWriter and DataBinWriter, opens
 * it through CaptureReviewAPI, and checks what the API returns: gate peaks, A-scans for each
 * compression factor, recorded gains, time interpolation, windows, invalid peaks, amplitude
 * scaling and recovery after an unknown trigger. The expected values come from the same raw()
 * formula used to write the data, divided by the amplitude reference. The field acq holds the open
 * acquisition so that the AfterEach method can close it. Each open() overwrites acq, so a test
 * that opens twice must close the first acquisition in between.
 */
package fr.m2m.capture.review;

import static fr.m2m.capture.review.testdata.DataBinWriter.DIGIT_GATE;
import static fr.m2m.capture.review.testdata.DataBinWriter.SYNCHRO_LOSS;
import static fr.m2m.capture.review.testdata.DataBinWriter.VALID;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.m2m.capture.review.data.gain.IGainData;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.dataAccess.IGainDataAccess;
import fr.m2m.capture.review.dataAccess.IStandardPeakDataAccess;
import fr.m2m.capture.review.dataAccess.IStandardSignalDataAccess;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.gate.IGateRecording;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.testdata.AcquisitionWriter;
import fr.m2m.capture.review.testdata.DataBinWriter;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.Impact;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Standard (conventional) data read through the API: peaks of a gate, A-scans for each compression factor, gains.
 * <p>
 * The acquisition: one conventional salvo (digitization 2 µs + 60 ns at 10 ns, so 6 samples), user gates G1 over
 * 2.01..2.04 µs (peaks, one part a shot) and G2 over 1.99..2.10 µs, clipped to the digitization (a peak line),
 * two shots, frames 10, 20, 30 (k = 1, 2, 3). Raw amplitudes are divided by the reference 2048 of hardwareInfo.
 */
class StandardDataTest {

    /**
     * Trigger ids of frames k = 1..3, indexed by k - 1.
     */
    private static final int[] TRIGGERS = {10, 20, 30};
    /**
     * DT is the 10 ns sampling period and DIGIT_START the 2 µs digitization start. TIME_TOLERANCE
     * is 1 ps, which absorbs float rounding in computed sample times.
     */
    private static final float REF = 2048, DT = 1e-8f, DIGIT_START = 2e-6f, TIME_TOLERANCE = 1e-12f;

    /**
     * JUnit gives each test a fresh temporary directory, and every acquisition folder is written
     * under it.
     */
    @TempDir
    File dir;

    /**
     * Set by open(String) and closed after each test.
     */
    private IAcquisition acq;

    @AfterEach
    void close() throws IOException {
        // Stays null when a test fails before opening anything.
        if (acq != null) {
            acq.close();
        }
    }

    /** Raw A-scan sample i of shot s in frame k: 100 k + 10 s + i at compression 1, 1000 k + 10 s + i at 2. */
    private static float raw(int k, int shot, int cf, int i) {
        // Worked values: k = 2, shot 1, i = 0 gives 210 at compression 1 and 2010 at compression
        // 2. The shot and sample terms never exceed 15, so each frame and compression factor gives
        // a distinct range.
        return (cf == 1 ? 100 : 1000) * k + 10 * shot + i;
    }

    private static DataBinWriter data() {
        // Writes three frames. Each frame holds two shots of A-scans at both compression factors,
        // two G1 peaks and one G2 peak line.
        DataBinWriter data = new DataBinWriter();
        for (int k = 1; k <= 3; k++) {
            // The gain triple (20 + k, 3 + k, -k) is read back in recordedGainsForEachTrigger as
            // the analogical, digital and adjustment gains.
            data.frame(TRIGGERS[k - 1], 0.01 * k).salvo(0, 2).gain(0, 20 + k, 3 + k, -k);
            for (int shot = 0; shot < 2; shot++) {
                for (int cf = 1; cf <= 2; cf++) {
                    // Compression divides the sample count: 6 samples at factor 1 and 3 at factor
                    // 2.
                    float[] samples = new float[6 / cf];
                    for (int i = 0; i < samples.length; i++) {
                        samples[i] = raw(k, shot, cf, i);
                    }
                    // Every A-scan is written to the digitization gate, the only gate with a
                    // signal.
                    data.signal(0, DIGIT_GATE, shot, cf, samples);
                }
            }
            // G1: shot 0 valid at sample k; shot 1 valid (k = 1), lost synchro (k = 2), no peak (k = 3)
            data.peak(0, 0, 0, VALID, k, 500 + k);
            // A status of 0 is how a missing peak is written, as opposed to a lost synchro.
            data.peak(0, 0, 1, k == 1 ? VALID : k == 2 ? SYNCHRO_LOSS : 0, 4, 600 + k);
            // G2: a peak line, shot 0 valid at sample k + 1, shot 1 without peak
            data.peakEcho(0, 1, new int[]{VALID, 0}, new int[]{k + 1, 5}, new float[]{-700 - k, 800});
        }
        return data;
    }

    private ISalvo open(AcquisitionWriter writer, String name) throws IOException {
        // Each folder gets its own name under dir. Keeping the result in acq makes the AfterEach
        // close it.
        acq = new CaptureReviewAPI().openAcquisition(writer.writeFolder(dir, name));
        return acq.getSalvos().get(0);
    }

    private ISalvo open() throws IOException {
        Impact impact = AcquisitionWriter.minimalImpact();
        // Adds a second user gate, G2, starting at 1.99 µs, before the 2 µs digitization start.
        // This is what the clipping test relies on.
        impact.getCalibration().getRafales().getRafale().get(0).getPortes().getPorte()
                .add(AcquisitionWriter.gate(1.99e-6, 2.1e-6, 30));
        AcquisitionWriter writer = new AcquisitionWriter(impact);
        // Replaces the writer's data with the three-frame set above.
        writer.data = data();
        return open(writer, "acq");
    }

    /** Gates: digitization, G1, G2. */
    private static IGateRecording recording(ISalvo salvo, int gateIndex) {
        // Gate index 0 is the digitization, 1 is G1 and 2 is G2.
        return salvo.asStandardSalvo().getGates().get(gateIndex).getRecording();
    }

    private ISignalData signal(int cf, int trigger, int shot) throws IOException {
        // Opens a new acquisition on every call.
        return recording(open(), 0).createSignalDataAccess(cf).getSignal(trigger, shot);
    }

    @Test
    void peaksOfAGateForEachTrigger() throws IOException {
        IGateRecording recording = recording(open(), 1);
        assertTrue(recording.hasPeak());
        IStandardPeakDataAccess peaks = recording.createPeakDataAccess();
        assertEquals(2, peaks.getShotCount());
        assertEquals(Set.of(10, 20, 30), peaks.getTriggerIds());
        // Triggers are read in descending order, so results cannot depend on reading frames in
        // file order.
        for (int k = 3; k >= 1; k--) {
            ISampleData peak = peaks.getPeaks(TRIGGERS[k - 1]).get(0);
            assertTrue(peak.isValid());
            // For k = 2 the expected value is 502 / 2048.
            assertEquals((500 + k) / REF, peak.getValue());
            // The peak time is the G1 start plus k samples; for k = 3 that is 2.01 + 0.03 = 2.04
            // µs.
            assertEquals(2.01e-6f + DT * k, peak.getTime(), TIME_TOLERANCE);
        }
        // Trigger 10 is k = 1, where shot 1 is valid with value 601.
        assertEquals(2, peaks.getPeaks(10).size());
        assertEquals(601 / REF, peaks.getPeaks(10).get(1).getValue());
    }

    @Test
    void aScanOfEachCompressionFactorForEachTrigger() throws IOException {
        IGateRecording recording = recording(open(), 0);
        assertTrue(recording.hasSignal());
        assertEquals(Set.of(1, 2), recording.getCompressionFactors());
        for (int cf : recording.getCompressionFactors()) {
            IStandardSignalDataAccess access = recording.createSignalDataAccess(cf);
            // The reported period is DT at both factors, although samples at factor 2 are 2 DT
            // apart (see the time check below).
            assertEquals(DT, access.getSamplingPeriod());
            assertEquals(2, access.getShotCount());
            for (int k = 1; k <= 3; k++) {
                ISignalData signal = access.getSignal(TRIGGERS[k - 1], 1);
                assertEquals(DIGIT_START, signal.getStartTime());
                // The end is 2 µs + 6 × 10 ns whatever the compression.
                assertEquals(2.06e-6f, signal.getEndTime());
                List<ISampleData> samples = signal.getSamples();
                assertEquals(6 / cf, samples.size());
                for (int i = 0; i < samples.size(); i++) {
                    assertEquals(raw(k, 1, cf, i) / REF, samples.get(i).getValue());
                    assertEquals(DIGIT_START + cf * DT * i, samples.get(i).getTime(), TIME_TOLERANCE);
                }
                // a quarter of the way from sample 1 to sample 2
                float time = DIGIT_START + cf * DT * 1.25f;
                // Raw values rise by 1 per sample, so linear interpolation a quarter of the way
                // past sample 1 gives raw(sample 1) + 0.25.
                assertEquals((raw(k, 1, cf, 1) + 0.25f) / REF, signal.getValue(time), 1e-5f);
            }
        }
    }

    @Test
    void recordedGainsForEachTrigger() throws IOException {
        ISalvo salvo = open();
        assertTrue(salvo.getGain().getRecording().hasGain());
        IGainDataAccess gains = salvo.getGain().getRecording().createGainDataAccess();
        assertEquals(Set.of(10, 20, 30), gains.getTriggerIds());
        for (int k : new int[]{2, 1, 3}) {
            IGainData gain = gains.getGain(TRIGGERS[k - 1]);
            assertEquals(20 + k, gain.getAnalogicalGain());
            assertEquals(3 + k, gain.getDigitalGain());
            assertEquals(-k, gain.getAdjustmentGain());
        }
    }

    @Test
    void sampleIndexTimeConversions() throws IOException {
        // Trigger 20 is k = 2; at factor 2, shot 0 gives 2000 + i.
        ISignalData signal = signal(2, 20, 0); // samples 2000, 2001, 2002 at 2.00, 2.02, 2.04 µs
        // 2.03 µs falls between the samples at 2.02 and 2.04 µs.
        assertEquals(2001 / REF, signal.getPreviousSample(2.03e-6f).getValue());
        assertEquals(2002 / REF, signal.getNextSample(2.03e-6f).getValue());
        assertEquals(2.04e-6f, signal.getNextSample(2.03e-6f).getTime(), TIME_TOLERANCE);
        // clamped to the first and to the last sample outside the signal
        assertEquals(2000 / REF, signal.getPreviousSample(1e-6f).getValue());
        assertEquals(2000 / REF, signal.getNextSample(1e-6f).getValue());
        assertEquals(2002 / REF, signal.getPreviousSample(3e-6f).getValue());
        assertEquals(2002 / REF, signal.getNextSample(3e-6f).getValue());
    }

    @Test
    void valueAtATimeBetweenAndOnSamples() throws IOException {
        // Trigger 30 is k = 3; factor 1, shot 0 gives 300 + i.
        ISignalData signal = signal(1, 30, 0); // samples 300..305 at 2.00..2.05 µs
        // 2.025 µs lies halfway between samples 2 and 3, so the expected value is 302.5.
        assertEquals(302.5f / REF, signal.getValue(2.025e-6f), 1e-5f);
        // exact hits on a sample, and the clamped ends
        assertEquals(300 / REF, signal.getValue(DIGIT_START));
        // The tolerance is needed because the sample time is itself a computed float.
        assertEquals(304 / REF, signal.getValue(signal.getSamples().get(4).getTime()), 1e-5f);
        assertEquals(300 / REF, signal.getValue(1e-6f));
        assertEquals(305 / REF, signal.getValue(3e-6f));
        // A window starting exactly on a sample keeps that sample as its first one.
        assertEquals(300 / REF, signal.limit(DIGIT_START, 2.03e-6f).getValue(DIGIT_START));
    }

    @Test
    void limitKeepsTheSamplesInsideTheWindow() throws IOException {
        // Trigger 10 is k = 1; shot 1 gives 110 + i.
        ISignalData signal = signal(1, 10, 1); // samples 110..115 at 2.00..2.05 µs
        // Only the samples at 2.02, 2.03 and 2.04 µs lie inside 2.015..2.045 µs. The window still
        // reports its own bounds, not those sample times, as start and end.
        ISignalData window = signal.limit(2.015e-6f, 2.045e-6f);
        assertEquals(2.015e-6f, window.getStartTime());
        assertEquals(2.045e-6f, window.getEndTime());
        assertEquals(List.of(112f, 113f, 114f), values(window));
        assertEquals(2.02e-6f, window.getSamples().get(0).getTime(), TIME_TOLERANCE);
        assertEquals(113.5f / REF, window.getValue(2.035e-6f), 1e-5f);
        assertEquals(113 / REF, window.getPreviousSample(2.035e-6f).getValue());
        // a window of a window, a window wider than the signal, a window between two samples
        assertEquals(List.of(113f, 114f), values(window.limit(2.025e-6f, 2.044e-6f)));
        assertEquals(List.of(110f, 111f, 112f, 113f, 114f, 115f), values(signal.limit(1e-6f, 3e-6f)));
        // No sample lies inside 2.031..2.039 µs, so the list is empty rather than an error.
        assertEquals(List.of(), values(signal.limit(2.031e-6f, 2.039e-6f)));
    }

    private static List<Float> values(ISignalData signal) {
        // Multiplying by REF turns normalized amplitudes back into raw values for readable
        // comparisons.
        return signal.getSamples().stream().map(s -> s.getValue() * REF).toList();
    }

    @Test
    void invalidPeaksAndThePeakLineOfAGateClippedToTheDigitization() throws IOException {
        ISalvo salvo = open();
        IStandardPeakDataAccess peaks = recording(salvo, 1).createPeakDataAccess();
        // Trigger 20 (k = 2), shot 1, carries SYNCHRO_LOSS: invalid, value 0 and a NaN time.
        ISampleData lost = peaks.getPeaks(20).get(1);
        assertFalse(lost.isValid());
        assertEquals(0, lost.getValue());
        assertTrue(Float.isNaN(lost.getTime()));
        // Trigger 30 (k = 3), shot 1, has status 0: invalid with an infinite time. This tells a
        // missing peak apart from a lost synchro.
        ISampleData none = peaks.getPeaks(30).get(1);
        assertFalse(none.isValid());
        assertEquals(Float.POSITIVE_INFINITY, none.getTime());

        // G2 starts before the digitization: its times start at the digitization start
        IGateRecording line = recording(salvo, 2);
        // G2 has only a peak line, and asking it for an A-scan access gives null.
        assertFalse(line.hasSignal());
        assertNull(line.createSignalDataAccess(1));
        List<ISampleData> echo = line.createPeakDataAccess().getPeaks(20);
        assertEquals(2, echo.size());
        assertEquals(-702 / REF, echo.get(0).getValue());
        // At k = 2 the sample index is k + 1 = 3. The time counts from the 2.00 µs digitization
        // start, not from G2's 1.99 µs start.
        assertEquals(DIGIT_START + 3 * DT, echo.get(0).getTime(), TIME_TOLERANCE);
        assertFalse(echo.get(1).isValid());
        assertEquals(0, echo.get(1).getValue());
        assertEquals(Float.POSITIVE_INFINITY, echo.get(1).getTime());
    }

    @Test
    void amplitudesFollowTheHardwareInfo() throws IOException {
        assertAmplitudes(AcquisitionWriter.minimalImpact(), "Conv");
        // Closes the first acquisition, since the next open overwrites acq and only the last one
        // would be closed afterwards.
        close();
        Impact phasedArray = AcquisitionWriter.minimalImpact();
        DecMultiLineaire dicing = new DecMultiLineaire();
        // Dividing the transducer into 16 elements turns it into a phased array, which is why the
        // second call uses the PASum property prefix.
        dicing.setNbElements(16);
        dicing.setPitch(0.6);
        phasedArray.getPrepVerif().getTransducers().getTransducer().get(0).getSonde().setDecoupage(dicing);
        assertAmplitudes(phasedArray, "PASum");
    }

    /** Amplitudes min -1000, max 3000, reference 500 of the conventional or the phased-array sum. */
    private void assertAmplitudes(Impact impact, String prefix) throws IOException {
        AcquisitionWriter writer = new AcquisitionWriter(impact);
        writer.hardwareInfo = new Properties();
        // The three keys are the prefix plus a fixed suffix, so the same helper covers both kinds
        // of transducer.
        writer.hardwareInfo.setProperty(prefix + "AmplitudeMinValue", "-1000");
        writer.hardwareInfo.setProperty(prefix + "AmplitudeMaxValue", "3000");
        writer.hardwareInfo.setProperty(prefix + "AmplitudeRefValue", "500");
        ISalvo salvo = open(writer, prefix); // minimalData: A-scan 100 k + i, G1 peak 500 + k
        IStandardSignalDataAccess signals = recording(salvo, 0).createSignalDataAccess(1);
        IStandardPeakDataAccess peaks = recording(salvo, 1).createPeakDataAccess();
        // Each bound is divided by the reference 500: -1000 gives -2, 3000 gives 6 and 500 gives
        // 1.
        assertEquals(List.of(-2f, 6f, 1f),
                List.of(signals.getMinSignalValue(), signals.getMaxSignalValue(), signals.getRefSignalValue()));
        assertEquals(List.of(-2f, 6f, 1f),
                List.of(peaks.getMinSignalValue(), peaks.getMaxSignalValue(), peaks.getRefSignalValue()));
        // Trigger 20, sample 3, holds the raw value 203, now scaled by the reference 500 instead
        // of 2048.
        assertEquals(203 / 500f, signals.getSignal(20, 0).getSamples().get(3).getValue());
        // Trigger 30 is k = 3, so the G1 value is 503.
        assertEquals(503 / 500f, peaks.getPeaks(30).get(0).getValue());
    }

    @Test
    void anUnknownTriggerFailsAndLeavesTheAccessUsable() throws IOException {
        ISalvo salvo = open();
        IStandardSignalDataAccess signals = recording(salvo, 0).createSignalDataAccess(1);
        IStandardPeakDataAccess peaks = recording(salvo, 1).createPeakDataAccess();
        IStandardPeakDataAccess line = recording(salvo, 2).createPeakDataAccess();
        IGainDataAccess gains = salvo.getGain().getRecording().createGainDataAccess();
        // A baseline read taken before the failing calls.
        assertEquals(200 / REF, signals.getSignal(20, 0).getSamples().get(0).getValue());
        // Trigger 15 is not among 10, 20 and 30, so every kind of access throws IOException.
        assertThrows(IOException.class, () -> signals.getSignal(15, 0));
        assertThrows(IOException.class, () -> peaks.getPeaks(15));
        assertThrows(IOException.class, () -> line.getPeaks(15));
        assertThrows(IOException.class, () -> gains.getGain(15));
        // Repeating the baseline read after the failures shows that each access still returns
        // correct data.
        assertEquals(200 / REF, signals.getSignal(20, 0).getSamples().get(0).getValue());
        assertEquals(502 / REF, peaks.getPeaks(20).get(0).getValue());
    }
}
