/*
 * Checks how salvos read back after writing and reopening a model: their type, chosen from the
 * sweep calibration; their English and French names; their emitter and receiver probes; their
 * pulse; and their digitization window. Each test edits the minimal model, which holds one
 * single-element transducer and one salvo, through the live salvo list. Transducers are added with
 * helpers from TransducerTest and with multi, and salvos with salvo. The model is then written and
 * reopened with open. Per-salvo settings such as time delay and signal form are read from lists
 * indexed by salvo, so added salvos are paired with new list entries.
 */
package fr.m2m.capture.review;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import fr.m2m.capture.review.salvo.ESalvoType;
import fr.m2m.capture.review.salvo.ESignalForm;
import fr.m2m.capture.review.salvo.IDigitization;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.salvo.IStandardSalvo;
import fr.m2m.capture.review.testdata.AcquisitionWriter;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.EnumFtpMode;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import java.io.File;
import java.io.IOException;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 12: the salvos of an acquisition, their kind, names, probes, pulse and digitization. */
class SalvoTest {

    @TempDir
    File dir;

    @Test
    void readsAConventionalSalvo() throws IOException {
        Impact impact = AcquisitionWriter.minimalImpact();
        // Both the time delay and the signal form are set at index 0, the entry for the only
        // salvo, so both should read back on that salvo.
        impact.getReglage().getMotion().getTimeDelay().set(0, 0.5e-6);
        impact.getApplication().getFamilleApp().getLayoutAcquisition().getSignalForm().set(0, EnumSignalForm.ENVELOPE);
        salvos(impact).get(0).setEnumSignalForm(EnumSignalForm.ENVELOPE);

        try (IAcquisition acq = open(impact)) {
            ISalvo salvo = acq.getSalvos().get(0);
            assertEquals(1, acq.getSalvos().size());
            assertEquals(List.of("PE", "PE"), List.of(salvo.getName(), salvo.getName(ELang.FR)));
            assertEquals(ESalvoType.STANDARD, salvo.type());
            IStandardSalvo standard = salvo.asStandardSalvo();
            // asStandardSalvo returns the salvo itself rather than a wrapper.
            assertSame(salvo, standard);
            assertNull(salvo.asTfmSalvo());
            assertNull(salvo.asAtfmSalvo());
            // The single-element transducer has one probe, so emitter and receiver are the same
            // instance.
            assertSame(acq.getTransducers().get(0).getProbes().get(0), salvo.getEmitter());
            assertSame(salvo.getEmitter(), salvo.getReceiver());
            assertEquals(100.0, salvo.getPulse().getVoltage());
            assertEquals(100e-9, salvo.getPulse().getWidth());
            IDigitization digitization = salvo.getDigitization();
            assertEquals(2e-6, digitization.getDigitStart());
            assertEquals(2.06e-6, digitization.getDigitEnd(), 1e-15);
            // The step is the inverse of the receiving transducer's sampling frequency, as the 50
            // MHz case below shows (2e-8 s).
            assertEquals(1e-8, digitization.getDigitStep(), 1e-20);
            assertEquals(0.5e-6, digitization.getTimeOffset());
            assertEquals(ESignalForm.ENVELOPE, digitization.getSignalForm());
            // The digitization gate is the first entry of the standard salvo's gate list.
            assertSame(standard.getGates().get(0), digitization.getDigitGate());
            assertEquals("GNum", digitization.getDigitGate().getName());
        }
    }

    /**
     * A TFM sweep (FTP) makes a TFM salvo, an ATFM sweep an ATFM salvo, any other (or none) a standard one; a salvo
     * is named after its emitting transducer (kind and rank among its kind) and its rank on that transducer.
     */
    @Test
    void salvoKindFollowsTheSweepAndNamesFollowTheTransducer() throws IOException {
        Impact impact = AcquisitionWriter.minimalImpact();
        // Each of the three transducers uses its id as its name and gets the element layout from
        // multi; they follow the minimal transducer in the list.
        Transducer pa = multi("PA"), tfm = multi("TFM"), atfm = multi("ATFM");
        TransducerTest.transducers(impact).addAll(List.of(pa, tfm, atfm));
        FTP ftp = new FTP();
        ftp.setMode(EnumFtpMode.LL);
        // The first two salvos on the same transducer use an electronic sweep and no sweep, and
        // both must stay standard; only FTP and ATFM sweeps change the type.
        salvos(impact).addAll(List.of(salvo(pa, new BalayageElectronique()), salvo(pa, null), salvo(tfm, ftp),
                salvo(atfm, new ATFM())));

        try (IAcquisition acq = open(impact)) {
            List<ISalvo> salvos = acq.getSalvos();
            assertEquals(List.of(ESalvoType.STANDARD, ESalvoType.STANDARD, ESalvoType.STANDARD, ESalvoType.TFM,
                    ESalvoType.ATFM), salvos.stream().map(ISalvo::type).toList());
            // The two salvos on the same transducer differ only in their last suffix (S1 then S2
            // in English, R1 then R2 in French), which is their rank on that transducer.
            assertEquals(List.of("PE", "PA1-S1", "PA1-S2", "TFM2-S1", "PA3-S1"),
                    salvos.stream().map(ISalvo::getName).toList());
            assertEquals(List.of("PE", "ME1-R1", "ME1-R2", "FTP2-R1", "ME3-R1"),
                    salvos.stream().map(s -> s.getName(ELang.FR)).toList());
            for (ISalvo salvo : salvos) {
                // Each as* method must return the salvo for its own type and null for every other
                // type.
                assertEquals(salvo.type() == ESalvoType.STANDARD ? salvo : null, salvo.asStandardSalvo());
                assertEquals(salvo.type() == ESalvoType.TFM ? salvo : null, salvo.asTfmSalvo());
                assertEquals(salvo.type() == ESalvoType.ATFM ? salvo : null, salvo.asAtfmSalvo());
            }
        }
    }

    /** A dual probe emits on its first probe and receives on its second; a TOFD pair on its two transducers. */
    @Test
    void dualAndTofdSalvosEmitAndReceiveOnDifferentProbes() throws IOException {
        Impact impact = AcquisitionWriter.minimalImpact();
        // The first transducer becomes dual, so it exposes two probes: the first emits and the
        // second receives.
        TransducerTest.dual(TransducerTest.transducers(impact).get(0), null);
        Transducer tofd = AcquisitionWriter.contactTransducer("T2", "TOFD");
        // The TOFD configuration makes this one model transducer read back as two transducers,
        // indices 1 and 2, one emitting and one receiving.
        tofd.getSonde().setConfigurationSonde(new ConfigSondeTOFD());
        TransducerTest.transducers(impact).add(tofd);
        salvos(impact).add(salvo(tofd, null));

        try (IAcquisition acq = open(impact)) {
            List<ITransducer> transducers = acq.getTransducers();
            ISalvo dual = acq.getSalvos().get(0);
            assertSame(transducers.get(0).getProbes().get(0), dual.getEmitter());
            assertSame(transducers.get(0).getProbes().get(1), dual.getReceiver());
            ISalvo pair = acq.getSalvos().get(1);
            assertSame(transducers.get(1).getProbes().get(0), pair.getEmitter());
            assertSame(transducers.get(2).getProbes().get(0), pair.getReceiver());
            assertNotSame(pair.getEmitter(), pair.getReceiver());
            assertEquals("TOFD", pair.getName());
        }
    }

    /**
     * Each salvo reads the settings of its own index; the pulse comes from the emitting transducer, the sampling
     * step from the receiving one; without a recorded digitization gate there is none.
     */
    @Test
    void eachSalvoReadsItsOwnDigitizationAndPulse() throws IOException {
        Impact impact = AcquisitionWriter.minimalImpact();
        Transducer t1 = TransducerTest.transducers(impact).get(0);
        Transducer t2 = AcquisitionWriter.contactTransducer("T2", "PE 2");
        // t2 differs from t1 in voltage (200), pulse width (50 ns) and sampling (50 MHz), so each
        // value shows which transducer it was read from.
        t2.getReglageHardTransducer().setTensionEmetteur(200);
        t2.getReglageHardTransducer().setLargeurPic(50e-9);
        t2.getReglageHardTransducer().setFrequenceEchantillonnage(50e6);
        TransducerTest.transducers(impact).add(t2);
        Rafale second = salvo(t1, null);
        // The salvo emits on t1 and receives on t2, so the pulse should come from t1 and the step
        // from t2.
        second.setTransducerReception(t2);
        // Start 5 µs plus depth 1 µs puts the digitization end at 6 µs.
        second.getRafaleParamAcq().setDepart(5e-6);
        second.getRafaleParamAcq().setProfondeur(1e-6);
        // Without a recorded digitization gate, getDigitGate returns null.
        second.getPortes().setEnregistrementPorteNum(false);
        second.setEnumSignalForm(EnumSignalForm.ENVELOPE);
        salvos(impact).add(second);
        // These entries at index 1 belong to the second salvo; the first salvo keeps its defaults
        // at index 0 (offset 0, WAVE).
        impact.getReglage().getMotion().getTimeDelay().add(1e-6);
        impact.getApplication().getFamilleApp().getLayoutAcquisition().getSignalForm().add(EnumSignalForm.ENVELOPE);

        try (IAcquisition acq = open(impact)) {
            IDigitization first = acq.getSalvos().get(0).getDigitization();
            assertEquals(List.of(0.0, 2e-6), List.of(first.getTimeOffset(), first.getDigitStart()));
            assertEquals(ESignalForm.WAVE, first.getSignalForm());
            ISalvo salvo = acq.getSalvos().get(1);
            IDigitization digitization = salvo.getDigitization();
            assertEquals(List.of(5e-6, 6e-6, 1e-6), List.of(digitization.getDigitStart(), digitization.getDigitEnd(),
                    digitization.getTimeOffset()));
            // 1 / 50 MHz = 2e-8 s.
            assertEquals(2e-8, digitization.getDigitStep(), 1e-20);
            assertEquals(ESignalForm.ENVELOPE, digitization.getSignalForm());
            assertNull(digitization.getDigitGate());
            // The pulse is still t1's 100 V and 100 ns even though t2 receives.
            assertEquals(List.of(100.0, 100e-9), List.of(salvo.getPulse().getVoltage(), salvo.getPulse().getWidth()));
            assertSame(acq.getTransducers().get(0).getProbes().get(0), salvo.getEmitter());
            assertSame(acq.getTransducers().get(1).getProbes().get(0), salvo.getReceiver());
        }
    }

    /**
     * Returns the model's live list, so adding to it adds salvos to what gets written.
     */
    private static List<Rafale> salvos(Impact impact) {
        return impact.getCalibration().getRafales().getRafale();
    }

    private static Transducer multi(String id) {
        Transducer transducer = AcquisitionWriter.contactTransducer(id, id);
        // The layout comes from TransducerTest.linear(16, 1).
        transducer.getSonde().setDecoupage(TransducerTest.linear(16, 1));
        return transducer;
    }

    /** A conventional salvo on the transducer, with the sweep if not null. */
    private static Rafale salvo(Transducer transducer, Balayage sweep) {
        Rafale rafale = AcquisitionWriter.conventionalSalvo(transducer);
        // With no sweep the calibration left by conventionalSalvo is kept, and the salvo reads
        // back as standard.
        if (sweep != null) {
            CalibrationBalayage calibration = new CalibrationBalayage();
            calibration.setBalayage(sweep);
            rafale.setCalibTirs(calibration);
        }
        return rafale;
    }

    private IAcquisition open(Impact impact) throws IOException {
        // Every call writes to the folder "s", so one test should open only once.
        return new CaptureReviewAPI().openAcquisition(new AcquisitionWriter(impact).writeFolder(dir, "s"));
    }
}
