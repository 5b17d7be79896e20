/*
 * Builds one acquisition per mechanical-coder kind and gives each coder generated axes. Each
 * acquisition is written to a temporary folder, reopened through the review API, and its scanner
 * is checked for name, interface, axis order and per-axis settings. A last acquisition, left
 * untouched, must report no scanner at all.
 */
package fr.m2m.capture.review;

import fr.m2m.capture.review.scanner.EScannerMode;
import fr.m2m.capture.review.scanner.IBasicScanner;
import fr.m2m.capture.review.scanner.IEncodedAxis;
import fr.m2m.capture.review.scanner.INozzleScanner;
import fr.m2m.capture.review.scanner.IRollScanner;
import fr.m2m.capture.review.scanner.IRotatingArmScanner;
import fr.m2m.capture.review.scanner.IScanner;
import fr.m2m.capture.review.testdata.AcquisitionWriter;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.BrasSinus;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.EnumMode;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.NozzleCoder;
import fr.pelnenia.impact.uimodel.OneAxisCoder;
import fr.pelnenia.impact.uimodel.RollScanCoder;
import fr.pelnenia.impact.uimodel.TwoAxisCoder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** Job 26 of api.md §3: the scanner (mechanical encoder) of an acquisition. */
class ScannerTest {

    @TempDir
    File dir;

    /**
     * Each kind of coder names its axes in order; axis i has resolution 0.1 (i + 1), input i + 4, is inverted
     * when i is odd and counts in quadrature when i is even. A time-coded acquisition has no scanner.
     */
    @Test
    void readsTheScannerOfEachKind() throws IOException {
        // Expected axis names per coder kind, in the order getEncodedAxis must return them; each
        // list's size also sets how many axes the loop adds. Map.of has no fixed iteration order,
        // so the assertions pass the kind as their message.
        Map<CodeurMeca, List<String>> coders = Map.of(
                new OneAxisCoder(), List.of("C1"),
                new TwoAxisCoder(), List.of("C1", "C2"),
                new RollScanCoder(), List.of("Scan", "Inc"),
                new BrasSinus(), List.of("R", "Θ", "Θ3"),
                new NozzleCoder(), List.of("Θ", "R", "Θ3"));
        for (Map.Entry<CodeurMeca, List<String>> entry : coders.entrySet()) {
            CodeurMeca coder = entry.getKey();
            String kind = coder.getClass().getSimpleName();
            // The simple class name goes into the name so each scanner's getName can be matched to
            // its own coder.
            coder.setIdNom("scanner " + kind);
            for (int i = 0; i < entry.getValue().size(); i++) {
                AxeCodeur axe = new AxeCodeur();
                axe.setResolution(0.1 * (i + 1));
                axe.setInput(i + 4);
                axe.setInverted(i % 2 == 1);
                axe.setMode(i % 2 == 0 ? EnumMode.QUADRATURE : EnumMode.CLOCK_DIR);
                coder.getAxe().add(axe);
            }
            // A fresh minimal impact per kind, so each written acquisition carries only the coder
            // set here.
            Impact impact = AcquisitionWriter.minimalImpact();
            impact.getPrepVerif().setCodeur(coder);

            // The kind also names the written folder, keeping the five folders apart, and
            // try-with-resources closes each acquisition before the next kind is written.
            try (IAcquisition acq = open(impact, kind)) {
                IScanner scanner = acq.getScanner();
                assertEquals("scanner " + kind, scanner.getName());
                // One-axis and two-axis coders have no dedicated interface and must come back as
                // IBasicScanner.
                Class<?> type = coder instanceof RollScanCoder ? IRollScanner.class
                        : coder instanceof BrasSinus ? IRotatingArmScanner.class
                        : coder instanceof NozzleCoder ? INozzleScanner.class : IBasicScanner.class;
                assertInstanceOf(type, scanner, kind);
                List<IEncodedAxis> axes = scanner.getEncodedAxis();
                assertEquals(entry.getValue(), axes.stream().map(IEncodedAxis::getName).toList(), kind);
                for (int i = 0; i < axes.size(); i++) {
                    IEncodedAxis axis = axes.get(i);
                    // The tolerance absorbs rounding: 0.1 * 3 evaluates to 0.30000000000000004,
                    // and the stored value need not round the same way.
                    assertEquals(0.1 * (i + 1), axis.getResolution(), 1e-12);
                    assertEquals(i + 4, axis.getInput());
                    // The written inverted flag is read back as isOppositeDirection, and each
                    // EnumMode maps onto the same-named EScannerMode.
                    assertEquals(i % 2 == 1, axis.isOppositeDirection());
                    assertEquals(i % 2 == 0 ? EScannerMode.QUADRATURE : EScannerMode.CLOCK_DIR, axis.getMode());
                }
            }
        }
        // No coder is set on this minimal impact; this is the time-coded case, where getScanner
        // returns null.
        try (IAcquisition timed = open(AcquisitionWriter.minimalImpact(), "timed")) {
            assertNull(timed.getScanner());
        }
    }

    /**
     * Writes the impact as a folder called name under the temp directory and opens it; the caller
     * must close the returned acquisition.
     */
    private IAcquisition open(Impact impact, String name) throws IOException {
        return new CaptureReviewAPI().openAcquisition(new AcquisitionWriter(impact).writeFolder(dir, name));
    }
}
