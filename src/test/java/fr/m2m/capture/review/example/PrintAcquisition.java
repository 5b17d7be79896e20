/*
 * Opens the acquisition named on the command line through the Capture Review API and prints its
 * metadata, hardware, salvos and their gates, then the first samples of one A-scan. `main` does
 * the printing, `describe` formats a gate range, and `printFirstAScan` searches the salvos for a
 * recorded digitization signal.
 */
package fr.m2m.capture.review.example;

import fr.m2m.capture.review.CaptureReviewAPIGetter;
import fr.m2m.capture.review.IAcquisition;
import fr.m2m.capture.review.ICaptureReviewAPI;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.gate.IRange;
import fr.m2m.capture.review.platform.IHardware;
import fr.m2m.capture.review.salvo.ISalvo;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Example of a caller: prints what an acquisition holds (name, dates, versions, hardware, salvos with their gates)
 * and the first samples of the A-scan of the first trigger.
 * <pre>
 * mvn -q -B test-compile exec:java -Dexec.classpathScope=test \
 *     -Dexec.mainClass=fr.m2m.capture.review.example.PrintAcquisition -Dexec.args=src/test/resources/sample.capture_acq
 * </pre>
 */
public class PrintAcquisition {

    public static void main(String[] args) throws IOException {
        // Exit status 2 means wrong usage and 1 means the file opened as no acquisition.
        if (args.length != 1) {
            System.err.println("Usage: PrintAcquisition <acquisition.capture_acq>");
            System.exit(2);
        }
        File acqFile = new File(args[0]);
        ICaptureReviewAPI api = new CaptureReviewAPIGetter().getCaptureReviewAPI();
        // The check result is printed whatever it is, and opening goes ahead either way.
        System.out.println("Capture Review API " + api.getCaptureReviewApiVersion() + ", check: " + api.checkAcquisition(acqFile));
        // Try-with-resources closes the acquisition when the block ends and skips close when the
        // resource is null.
        try (IAcquisition acquisition = api.openAcquisition(acqFile)) {
            if (acquisition == null) {
                System.err.println("Not an acquisition: " + acqFile);
                System.exit(1);
            }
            System.out.println("Name: " + acquisition.getName());
            System.out.println("Created: " + acquisition.getCreationDate() + " by version " + acquisition.getCreationSoftwareVersion());
            // Modification details are printed only when a last-modification date exists.
            if (acquisition.getLastModificationDate() != null) {
                System.out.println("Modified: " + acquisition.getLastModificationDate() + " by version "
                        + acquisition.getLastModificationSoftwareVersion());
            }
            System.out.println("Size: " + acquisition.getSize() + " bytes, triggers: " + acquisition.getTriggerIds().size());
            IHardware hardware = acquisition.getHardware();
            System.out.println("Hardware: " + hardware.getProductType() + " rev. " + hardware.getProductRevision() + ", serial "
                    + hardware.getSerialNumber() + ", calibrated " + hardware.getCalibrationDate());
            for (ISalvo salvo : acquisition.getSalvos()) {
                System.out.println("Salvo " + salvo.getName() + " (" + salvo.type() + ")");
                // Only standard salvos have their gates listed; other salvos print just name and
                // type.
                if (salvo.asStandardSalvo() != null) {
                    for (IGate gate : salvo.asStandardSalvo().getGates()) {
                        System.out.println("  Gate " + gate.getName() + ": " + describe(gate.getRange()));
                    }
                }
            }
            printFirstAScan(acquisition);
        }
    }

    private static String describe(IRange range) {
        // Sound-path times are in seconds and multiplied by 1e6 for µs, so 2.01e-6 to 2.04e-6
        // prints "2.010..2.040 µs"; depths are printed unscaled.
        return switch (range.type()) {
            case SOUNDPATH -> String.format("%.3f..%.3f µs", range.asSoundpathRange().getStartTime() * 1e6,
                    range.asSoundpathRange().getEndTime() * 1e6);
            case DEPTH -> String.format("%.2f..%.2f mm deep", range.asDepthRange().getStartDepth(),
                    range.asDepthRange().getEndDepth());
        };
    }

    /** The A-scan (digitization gate) of the first shot of the first standard salvo that records one. */
    private static void printFirstAScan(IAcquisition acquisition) throws IOException {
        // Uses the first id in the set's iteration order, and `next()` throws
        // NoSuchElementException when there are no triggers.
        int trigger = acquisition.getTriggerIds().iterator().next();
        for (ISalvo salvo : acquisition.getSalvos()) {
            IGate digitGate = salvo.getDigitization().getDigitGate();
            // Salvos without a digitization gate, recording or signal are skipped.
            if (digitGate != null && digitGate.getRecording() != null && digitGate.getRecording().hasSignal()) {
                // Reads the signal at the first available compression factor.
                int compressionFactor = digitGate.getRecording().getCompressionFactors().iterator().next();
                // Shot index 0 is the first shot of the salvo for that trigger.
                ISignalData signal = digitGate.getRecording().createSignalDataAccess(compressionFactor).getSignal(trigger, 0);
                List<ISampleData> samples = signal.getSamples();
                System.out.println("A-scan of salvo " + salvo.getName() + ", trigger " + trigger + ", " + samples.size()
                        + " samples from " + String.format("%.3f", signal.getStartTime() * 1e6) + " µs:");
                // At most five samples are printed; with three samples, `Math.min` gives
                // `subList(0, 3)`.
                for (ISampleData sample : samples.subList(0, Math.min(5, samples.size()))) {
                    System.out.printf("  %.3f µs  %.5f%n", sample.getTime() * 1e6, sample.getValue());
                }
                // Stops at the first salvo with a signal, so the "No A-scan" line prints only when
                // none has one.
                return;
            }
        }
        System.out.println("No A-scan recorded");
    }
}
