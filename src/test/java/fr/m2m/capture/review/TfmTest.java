/*
 * Writes one acquisition to disk holding two TFM salvos, an FMC one and a PWI one, then opens it
 * once through the API and checks how modes, zone geometry, color maps, images, echoes and
 * per-channel signals are read back. The @BeforeAll method fills each frame with raw values that
 * encode the frame, pixel or record index, so every expected number can be worked out by hand.
 * Hardware properties give the amplitude references that those raw values are divided by. All
 * tests share the static acquisition and salvo handles and only read them; close releases the
 * acquisition after the last test. One test writes and opens its own pipe acquisition.
 */
package fr.m2m.capture.review;

import fr.m2m.capture.review.colorMap.EColorMapType;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IImageData;
import fr.m2m.capture.review.data.tfm.IPixelData;
import fr.m2m.capture.review.dataAccess.ITfmFmcChannelDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmImageDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmPwiChannelDataAccess;
import fr.m2m.capture.review.geometry.ILocalPoint;
import fr.m2m.capture.review.salvo.ESalvoType;
import fr.m2m.capture.review.salvo.ETfmMode;
import fr.m2m.capture.review.salvo.ITfmArea;
import fr.m2m.capture.review.salvo.ITfmRecording;
import fr.m2m.capture.review.salvo.ITfmSalvo;
import fr.m2m.capture.review.testdata.AcquisitionWriter;
import fr.m2m.capture.review.testdata.DataBinWriter;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.access.dataAccess.data.ProjectedColumnEchoData;
import fr.pelnenia.impact.access.dataAccess.data.ProjectedRowEchoData;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.uimodel.*;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/**
 * TFM salvos (lengths in metres, times in seconds). Salvo 1: FMC, mode TLT, envelope, zone 4 x 4 mm of 5 x 3
 * pixels (steps 1 and 2 mm) centred 10 mm deep at offset 10 mm, elements 3..6 on channels 12..15, channel 13
 * disabled. Salvo 2: PWI (-10..10 step 10 degrees: 3 plane waves), PCI, 2 x 2 pixels, origin at the top, skew 90,
 * elements 3..6 on channels 2..5. Frames k = 1, 2 have trigger ids 4 k; TFM ref 10, element ref 100.
 */
class TfmTest {
    /**
     * Default delta for lengths in metres and for scaled values; checks that need a tighter bound,
     * such as the 1e-15 digitization end or the 1e-12 sample time, pass their own delta.
     */
    static final double EPS = 1e-6;
    @TempDir
    static File dir;
    static IAcquisition acquisition;
    static ITfmSalvo fmc, pwi;

    @BeforeAll
    static void open() throws IOException {
        Impact impact = AcquisitionWriter.minimalImpact();
        // The frequency is 3230 / 0.004 = 807500 Hz, so a wave at 3230 m/s has a 4 mm wavelength;
        // the amplitude fidelity asserted in tfmSalvoModeZoneAndColorMaps depends on this value.
        Transducer fmcProbe = arrayTransducer("FMC", 11, 3230 / 0.004); // T wavelength 4 mm = 2 zone steps
        fmcProbe.setEquilibrage(new Equilibrage());
        // Disabling channel 13 is why the transmission and reception sets in
        // fmcSignalsByTransmissionAndReceptionChannel hold only 12, 14 and 15. The 9 FMC records
        // written below are therefore 3 x 3 pairs.
        fmcProbe.getEquilibrage().getDisabledChannels().add(13);
        // Added first, so open reads it back as salvo 1; 5 columns over 4 mm and 3 rows over 4 mm
        // give the 1 mm and 2 mm steps.
        addSalvo(impact, fmcProbe, ftp(new ElementarySweep(), EnumFtpMode.TLT, false, 5, 3), EnumSignalForm.ENVELOPE);
        // Only salvo 1 gets a palette: its amplitude map max is 100 and its one depth map max is
        // 32. Salvo 2 gets none, which is why tfmSalvoModeZoneAndColorMaps expects a null value
        // color map for it.
        palette(impact, 1, 32);
        // From -10 to 10 in steps of 10 the sweep covers -10, 0 and 10 degrees, the 3 shots that
        // pwiSignalsByShotAndPciImage counts.
        SectorialSweep planeWaves = new SectorialSweep();
        planeWaves.setInitialAngle(-10);
        planeWaves.setFinalAngle(10);
        planeWaves.setAngleStep(10);
        FTP pwiFtp = ftp(planeWaves, EnumFtpMode.LL, true, 2, 2);
        pwiFtp.setOrigin(EnumFtpOrigin.TOP);
        pwiFtp.setSkewAngle(90);
        addSalvo(impact, arrayTransducer("PWI", 1, 5e6), pwiFtp, EnumSignalForm.WAVE);

        DataBinWriter data = new DataBinWriter();
        for (int k = 1; k <= 2; k++) {
            // Stored row by row, index i is row i / 5 and column i % 5. For k = 1 and i = 6 that
            // is row 1, column 1, raw 111, read back as 111 / 10 = 11.1 through the TFM reference.
            float[] image = new float[15];
            for (int i = 0; i < 15; i++) {
                image[i] = 100 * k + 10 * (i / 5) + i % 5; // raw(c, r) = 100 k + 10 r + c
            }
            // The 15 values are read back as 5 columns by 3 rows. The horizontal echo has one
            // record per column with the row of its maximum, and the vertical echo has one record
            // per row with the column. For k = 2, horizontal record 3 has row 1 and raw 203, read
            // back as (0.003, 0.002, 20.3).
            data.frame(4 * k, 0.1 * k).salvo(0, 1).image(1, 0, 5, image)
                    .hEcho(1, 0, new int[5], new int[]{0, 1, 2, 1, 0}, new float[]{100 * k, 100 * k + 1, 100 * k + 2, 100 * k + 3, 100 * k + 4})
                    .vEcho(1, 0, new int[3], new int[]{4, 3, 2}, new float[]{100 * k + 50, 100 * k + 51, 100 * k + 52});
            // Record n maps to timeslot n / 5 and slot n % 5; for n = 5 that is timeslot 1, slot
            // 0.
            for (int n = 0; n < 9; n++) { // (tx, rx) pairs, 5 channels in timeslot 0 then 4 in timeslot 1
                data.channel(1, 0, n / 5, n % 5, channel(k, n));
            }
            // Four raw values 2k, 4k, 6k and 8k form the 2 x 2 PCI image; for k = 2 the third
            // value is 12.
            data.image(2, 0, 2, 2 * k, 4 * k, 6 * k, 8 * k);
            // Record n is shot n / 4 and reception index n % 4 over channels 2..5. For example,
            // shot 2 with channel 3 is record 9.
            for (int n = 0; n < 12; n++) { // (shot, rx) pairs
                data.channel(2, 0, 0, n, channel(k, n));
            }
        }
        AcquisitionWriter writer = new AcquisitionWriter(impact);
        writer.data = data;
        // Min, max and ref of 10 give TFM image values divided by 10: -2, 2 and 1 in
        // imageOfEachTrigger. The element reference of 100 divides channel samples, so raw 252
        // reads as 2.52.
        writer.hardwareInfo.setProperty("TFMAmplitudeMinValue", "-20");
        writer.hardwareInfo.setProperty("TFMAmplitudeMaxValue", "20");
        writer.hardwareInfo.setProperty("TFMAmplitudeRefValue", "10");
        writer.hardwareInfo.setProperty("PAElemAmplitudeRefValue", "100");
        // Written under the shared temp dir as "tfm"; the salvo handles below are taken from this
        // one open acquisition.
        acquisition = new CaptureReviewAPI().openAcquisition(writer.writeFolder(dir, "tfm"));
        fmc = acquisition.getSalvos().get(1).asTfmSalvo();
        pwi = acquisition.getSalvos().get(2).asTfmSalvo();
    }

    @AfterAll
    static void close() throws IOException {
        // Closed once, after all tests, because every test reads the same acquisition.
        acquisition.close();
    }

    /** Raw samples of channel record n in frame k: 100 k + 10 n + s, s = 0..3. */
    static float[] channel(int k, int n) {
        // For k = 2 and n = 5 this gives 250, 251, 252 and 253, so a sample value identifies its
        // frame, record and index.
        float base = 100 * k + 10 * n;
        return new float[]{base, base + 1, base + 2, base + 3};
    }

    @Test
    void tfmSalvoModeZoneAndColorMaps() {
        assertEquals(ESalvoType.TFM, acquisition.getSalvos().get(1).type());
        // A TFM salvo has no standard view, so asStandardSalvo returns null.
        assertNull(acquisition.getSalvos().get(1).asStandardSalvo());
        assertEquals(ETfmMode.TLT, fmc.getMode());
        assertFalse(fmc.isPci());
        // The digitization end of 5.03e-6 is the 5e-6 start plus the 30e-9 depth set in addSalvo.
        assertEquals(5.03e-6, fmc.getDigitization().getDigitEnd(), 1e-15);
        assertTrue(pwi.isPci());
        ITfmArea area = fmc.getArea();
        // Steps are the size divided by the pixel count minus one: 0.004 / (5 - 1) = 0.001 and
        // 0.004 / (3 - 1) = 0.002.
        assertArrayEquals(new double[]{0.004, 0.004, 0, 0, 0.001, 0.002},
                new double[]{area.getWidth(), area.getHeight(), area.getSkew(), area.getTilt(), area.getHorizontalStep(), area.getVerticalStep()}, EPS);
        // envelope, 2 pixels a wavelength: 2^(-4 / 2^2) = 1/2, i.e. 6.02 dB
        assertEquals(20 * Math.log10(2), area.getAmplitudeFidelity(), EPS);
        assertPoint(area.getCenterPoint(), 0.01, 0, 0.01);
        // The corners lie half the 4 mm size away from the centre at (0.01, 0.01): x and z run
        // from 0.008 to 0.012.
        assertPoint(area.getTopLeftPoint(), 0.008, 0, 0.008);
        assertPoint(area.getTopRightPoint(), 0.012, 0, 0.008);
        assertPoint(area.getBottomLeftPoint(), 0.008, 0, 0.012);
        assertPoint(area.getBottomRightPoint(), 0.012, 0, 0.012);
        // origin at the top: the centre is half a height deeper; skew 90: the width runs along y
        assertPoint(pwi.getArea().getCenterPoint(), 0.01, 0, 0.012);
        // The top edge is at the set depth of 0.01; the left edge sits half the width off along y,
        // at -0.002.
        assertPoint(pwi.getArea().getTopLeftPoint(), 0.01, -0.002, 0.01);
        assertEquals(EColorMapType.LINEAR, fmc.getImageValueColorMap().type());
        assertEquals(100, fmc.getImageValueColorMap().getMaxValue());
        assertEquals(32, fmc.getImageDepthColorMap().getMaxValue());
        assertNull(pwi.getImageValueColorMap());
    }

    /** A zone skewed 30 degrees on a pipe of radius 0.1 scanned around it: tilted by its arc, still a 6 x 2 mm rectangle. */
    @Test
    void skewedAndTiltedZoneKeepsItsShape() throws IOException {
        Impact impact = ScanTest.withAnalysisOffset(AcquisitionWriter.minimalImpact());
        ((PieceParametrique) impact.getPrepVerif().getPiece()).setGeometrie(SpecimenTest.cylinder(1, 360, 0.1, 0.03, EnumOrientation.ACROSS));
        FTP zone = ftp(new ElementarySweep(), EnumFtpMode.LL, false, 2, 2);
        zone.setLargeur(0.006);
        zone.setHauteur(0.002);
        zone.setSkewAngle(30);
        zone.setOffsetX(0.015);
        zone.setProfondeur(0.012);
        addSalvo(impact, arrayTransducer("FMC", 1, 5e6), zone, EnumSignalForm.ENVELOPE);
        // Uses its own "pipe" folder and closes its acquisition with try-with-resources, leaving
        // the shared one untouched.
        try (IAcquisition pipeAcquisition = new CaptureReviewAPI().openAcquisition(new AcquisitionWriter(impact).writeFolder(dir, "pipe"))) {
            ITfmArea area = pipeAcquisition.getSalvos().get(1).asTfmSalvo().getArea();
            assertEquals(Math.toDegrees(0.15), area.getTilt(), EPS);
            // Edge vectors from the corners: unit lengths of 6 and 2 mm and a zero dot product
            // show that skew and tilt keep a rectangle.
            double[] width = difference(area.getTopRightPoint(), area.getTopLeftPoint());
            double[] height = difference(area.getBottomLeftPoint(), area.getTopLeftPoint());
            assertEquals(0.006, Math.sqrt(dot(width, width)), EPS);
            assertEquals(0.002, Math.sqrt(dot(height, height)), EPS);
            assertEquals(0, dot(width, height), 1e-12);
        }
    }

    /**
     * Componentwise a - b of two points as an x, y, z array.
     */
    static double[] difference(ILocalPoint a, ILocalPoint b) {
        return new double[]{a.getX() - b.getX(), a.getY() - b.getY(), a.getZ() - b.getZ()};
    }

    static double dot(double[] u, double[] v) {
        return u[0] * v[0] + u[1] * v[1] + u[2] * v[2];
    }

    @Test
    void imageOfEachTrigger() throws IOException {
        ITfmRecording recording = fmc.getRecording();
        assertTrue(recording.hasImage());
        ITfmImageDataAccess access = recording.createImageDataAccess();
        // Trigger ids 4 and 8 come from frames k = 1 and 2.
        assertEquals(Set.of(4, 8), access.getTriggerIds());
        // Hardware min -20, max 20 and ref 10, each divided by the ref of 10.
        assertArrayEquals(new float[]{-2, 2, 1}, new float[]{access.getMinImageValue(), access.getMaxImageValue(), access.getRefImageValue()});
        for (int k = 1; k <= 2; k++) {
            IImageData image = access.getImage(4 * k);
            assertEquals(0.004f, image.getWidth(), EPS);
            assertEquals(0.004f, image.getHeight(), EPS);
            // between columns 1, 2 and rows 1, 2: (100 k + 15 + 1.5) / 10
            assertEquals(10 * k + 1.65, image.getValue(0.0015f, 0.003f), 1e-5);
            List<Float> pixels = pixels(image.getPixels());
            // 15 pixels, flattened to 3 floats each.
            assertEquals(45, pixels.size());
            assertEquals(fl(0.001, 0.002, 10 * k + 1.1), pixels.subList(18, 21)); // 7th pixel: column 1, row 1
            assertEquals(5, image.getColumns().size());
            assertEquals(0.001f, image.getColumns().get(1).getHorizontalCoord(), EPS);
            // At 1 mm the column lies between row 0 (raw 100k+1) and row 1 (100k+11); halfway
            // gives (100k+6) / 10.
            assertEquals(10 * k + 0.6, image.getColumns().get(1).getValue(0.001f), 1e-5);
            // Rows of column 1 are at 0, 2 and 4 mm, with raw values 100k+1, 100k+11 and 100k+21.
            assertEquals(fl(0.001, 0, 10 * k + 0.1, 0.001, 0.002, 10 * k + 1.1, 0.001, 0.004, 10 * k + 2.1),
                    pixels(image.getColumns().get(1).getPixels()));
            assertEquals(3, image.getRows().size());
            assertEquals(0.004f, image.getRows().get(2).getVerticalCoord(), EPS);
            // At 2.5 mm the row lies between columns 2 and 3, raw 100k+22 and 100k+23, averaging
            // (100k+22.5) / 10.
            assertEquals(10 * k + 2.25, image.getRows().get(2).getValue(0.0025f), 1e-5);
            // Pixels 12..14 are the fifth pixel of row 2: column 4, raw 100k+24.
            assertEquals(fl(0.004, 0.004, 10 * k + 2.4), pixels(image.getRows().get(2).getPixels()).subList(12, 15));
        }
    }

    @Test
    void horizontalAndVerticalEchoes() throws IOException {
        // one record per column: (column, row of the maximum)
        List<Float> horizontal = pixels(fmc.getRecording().createHorizontalEchoDataAccess().getHorizontalEcho(8));
        assertEquals(fl(0.003, 0.002, 20.3, 0.004, 0, 20.4), horizontal.subList(9, 15));
        // one record per row: (column of the maximum, row)
        List<Float> vertical = pixels(fmc.getRecording().createVerticalEchoDataAccess().getVerticalEcho(4));
        // Frame 4 (k = 1): rows 0, 1 and 2 have maxima at columns 4, 3 and 2 with raw 150, 151 and
        // 152.
        assertEquals(fl(0.004, 0, 15, 0.003, 0.002, 15.1, 0.002, 0.004, 15.2), vertical);
    }

    @Test
    void fmcSignalsByTransmissionAndReceptionChannel() throws IOException {
        ITfmRecording recording = fmc.getRecording();
        assertTrue(recording.hasFmc());
        assertFalse(recording.hasPwi());
        assertNull(recording.createPwiChannelDataAccess());
        ITfmFmcChannelDataAccess access = recording.createFmcChannelDataAccess();
        // Channels 12..15 less the disabled 13.
        assertEquals(Set.of(12, 14, 15), access.getTransmissionChannelIds());
        assertEquals(Set.of(12, 14, 15), access.getReceptionChannelIds(14));
        // Four samples over the 30 ns depth make 3 intervals of 10 ns.
        assertEquals(1e-8f, access.getSamplingPeriod());
        // pair (14, 15) is record 1 x 3 + 2 = 5: timeslot 1, channel 0
        ISignalData signal = access.getSignal(8, 14, 15);
        assertArrayEquals(new float[]{5e-6f, 5.03e-6f}, new float[]{signal.getStartTime(), signal.getEndTime()});
        assertEquals(4, signal.getSamples().size());
        // Sample 2 of record 5 in frame 8 is raw 252, divided by the element reference of 100.
        assertEquals(2.52f, signal.getSamples().get(2).getValue(), EPS);
        // The start of 5e-6 plus 2 periods of 1e-8.
        assertEquals(5.02e-6f, signal.getSamples().get(2).getTime(), 1e-12);
        // Midway between samples 1 and 2, interpolating 2.51 and 2.52.
        assertEquals(2.515f, signal.getValue(5.015e-6f), 1e-4);
        // Frame 4 (k = 1), transmission index 0 and reception index 2: raw 120 / 100.
        assertEquals(1.2f, access.getSignal(4, 12, 15).getSamples().get(0).getValue(), EPS); // record 2
    }

    @Test
    void pwiSignalsByShotAndPciImage() throws IOException {
        ITfmRecording recording = pwi.getRecording();
        assertTrue(recording.hasPwi());
        assertFalse(recording.hasFmc());
        ITfmPwiChannelDataAccess access = recording.createPwiChannelDataAccess();
        assertEquals(3, access.getShotCount());
        assertEquals(3, pwi.getSweep().getShots().size());
        assertEquals(Set.of(2, 3, 4, 5), access.getReceptionChannelIds(1));
        // Frame 8: raw 200 + 90 = 290, divided by 100.
        assertEquals(2.9f, access.getSignal(8, 2, 3).getSamples().get(0).getValue(), EPS); // record 2 x 4 + 1
        // a PCI image is referenced to the aperture (4 elements)
        ITfmImageDataAccess image = recording.createImageDataAccess();
        assertArrayEquals(new float[]{-1, 1}, new float[]{image.getMinImageValue(), image.getMaxImageValue()});
        // Pixel 2 is column 0, row 1; 2 rows over 4 mm put it at 4 mm, and raw 12 of frame 8 reads
        // as 3.
        assertEquals(fl(0, 0.004, 3), pixels(image.getImage(8).getPixels()).subList(6, 9));
    }

    @Test
    void imageValuesAtExactPixelsAtTheEdgesAndInALimit() throws IOException {
        IImageData image = fmc.getRecording().createImageDataAccess().getImage(4);
        // Exactly on pixel (0, 0): raw 100 / 10 with no interpolation, so equality needs no delta.
        assertEquals(10.0f, image.getValue(0, 0));
        assertEquals(11.15f, image.getValue(0.0015f, 0.002f), 1e-5); // exact row, between columns
        assertEquals(12.4f, image.getValue(0.01f, 0.01f), 1e-5);     // beyond the last pixel: clamped
        // Column 3 at 2 mm is exactly row 1: raw 113.
        assertEquals(11.3f, image.getColumns().get(3).getValue(0.002f), 1e-5);
        // Row 0 at 4 mm is exactly column 4: raw 104.
        assertEquals(10.4f, image.getRows().get(0).getValue(0.004f), 1e-5);
        // columns 1..3, rows 1..2, in the coordinates of the image
        IImageData limit = image.limit(0.001f, 0.003f, 0.002f, 0.004f);
        assertEquals(0.002f, limit.getWidth(), EPS);
        List<Float> pixels = pixels(limit.getPixels());
        assertEquals(18, pixels.size());
        assertEquals(fl(0.001, 0.002, 11.1), pixels.subList(0, 3));
        assertEquals(fl(0.003, 0.004, 12.3), pixels.subList(15, 18));
        // Between columns 2 and 3 and rows 1 and 2: the mean of raw 112, 113, 122 and 123 is
        // 117.5, which reads as 11.75.
        assertEquals(11.75f, limit.getValue(0.0025f, 0.003f), 1e-5);
        assertEquals(11.1f, limit.getValue(0.001f, 0.002f), 1e-5);
    }

    /** Projected echoes of one shot whose ray path goes from (0, 0) at time 0 to (4, 4) at 4; samples at 0..5. */
    @Test
    void projectedEchoesPastTheRaypathEnd() throws IOException {
        RaypathContainer.Raypath raypath = new RaypathContainer.Raypath(new double[]{0, 0, 0, 0, 4, 0, 4, 4}, 2);
        ISignalData signal = new ARegularSignalData(0, 1, 6) {
            @Override
            protected float getSampleValue(int index) {
                // Value index + 1, so each expected value names the sample it came from.
                return index + 1;
            }
        };
        // samples past the ray path follow its last segment; those below the last pixel of the column go to it
        ProjectedColumnEchoData column = new ProjectedColumnEchoData(0, 0, 1, 3, 1, i -> raypath, i -> signal);
        assertEquals(fl(0, 0, 1, 1, 1, 2, 5, 2, 6), pixels(column.getPixels()));
        ProjectedRowEchoData row = new ProjectedRowEchoData(0, 0, 1, 3, 1, i -> raypath, i -> signal);
        assertEquals(fl(0, 0, 1, 1, 1, 2, 2, 2, 3), pixels(row.getPixels()));
        // At coordinate 1 the value is that of sample 1, which is 1 + 1.
        assertEquals(2, row.getValue(1)); // exactly on a pixel
        assertEquals(2, column.getValue(1));
    }

    /** Flattens pixels (flyweights) to horizontal coordinate, vertical coordinate, value, ... */
    static List<Float> pixels(Iterable<? extends IPixelData> pixels) {
        List<Float> values = new ArrayList<>();
        // The loop copies the three values out at once, since a flyweight may hold the next
        // pixel's data after the iterator advances.
        for (IPixelData pixel : pixels) {
            values.addAll(List.of(round(pixel.getHorizontalCoord()), round(pixel.getVerticalCoord()), round(pixel.getValue())));
        }
        return values;
    }

    static List<Float> fl(double... values) {
        List<Float> list = new ArrayList<>();
        for (double value : values) {
            // Cast to float before rounding, so literals go through the same precision loss and
            // rounding as the API's floats.
            list.add(round((float) value));
        }
        return list;
    }

    /** Rounds to 6 significant digits, so that float results compare with literals. */
    static float round(float value) {
        // "%.5e" keeps one digit and five decimals, which is six significant digits. Zero is
        // returned directly, so -0.0f becomes 0 and Float.equals in list comparisons does not tell
        // the two apart.
        return value == 0 ? 0 : Float.parseFloat(String.format("%.5e", value));
    }

    static void assertPoint(ILocalPoint point, double x, double y, double z) {
        assertArrayEquals(new double[]{x, y, z}, new double[]{point.getX(), point.getY(), point.getZ()}, EPS);
    }

    /** A contact linear array of 8 elements, pitch 0.6 mm, element 1 on channel firstChannel (1-based). */
    static Transducer arrayTransducer(String id, int firstChannel, double frequency) {
        // Dicing lengths here are in metres: pitch 0.6 mm, width 10 mm.
        Transducer transducer = AcquisitionWriter.contactTransducer(id, id);
        DecMultiLineaire dicing = new DecMultiLineaire();
        dicing.setNbElements(8);
        dicing.setPitch(0.0006);
        dicing.setLargeur(0.01);
        dicing.setFirstChannel(firstChannel);
        transducer.getSonde().setDecoupage(dicing);
        transducer.getSonde().setFreqCentrale(frequency);
        return transducer;
    }

    /** Adds a salvo of the balayage on a new transducer (placed and referenced), digitizing 5 us + 30 ns. */
    static void addSalvo(Impact impact, Transducer transducer, Balayage balayage, EnumSignalForm form) {
        // Each call appends exactly one entry to each of the model's transducer, positioning,
        // reference, time delay, signal form and salvo lists, so the lists keep equal counts.
        impact.getPrepVerif().getTransducers().getTransducer().add(transducer);
        TransducerPositionning positionning = new TransducerPositionning();
        positionning.setTransducer(transducer);
        positionning.setInspectionFace(EnumInspectionFace.P_1_A);
        impact.getCalibration().getRafales().getMapTransducerPositionning().getTransducerPositionning().add(positionning);
        TransducerReference reference = new TransducerReference();
        reference.setTransducer(transducer);
        impact.getReglage().getMotion().getReferences().getTransducerReference().add(reference);
        impact.getReglage().getMotion().getTimeDelay().add(0.0);
        impact.getApplication().getFamilleApp().getLayoutAcquisition().getSignalForm().add(form);
        Rafale rafale = AcquisitionWriter.conventionalSalvo(transducer);
        rafale.setPortes(null);
        rafale.setEnumSignalForm(form);
        // A 5e-6 start and 30e-9 depth give the 5.03e-6 digitization end and the 5e-6..5.03e-6
        // signal times checked in the tests.
        rafale.getRafaleParamAcq().setDepart(5e-6);
        rafale.getRafaleParamAcq().setProfondeur(30e-9);
        CalibrationBalayage calibration = new CalibrationBalayage();
        calibration.setBalayage(balayage);
        rafale.setCalibTirs(calibration);
        impact.getCalibration().getRafales().getRafale().add(rafale);
    }

    /** Elements 3..6; zone 4 x 4 mm centred at offset 10 mm, 10 mm deep. */
    static FTP ftp(Object emissionSweep, EnumFtpMode mode, boolean pci, int columns, int rows) {
        FTP ftp = new FTP();
        // First element 3 with an aperture of 4 spans elements 3..6.
        ftp.setFirstElement(3);
        ftp.setAperture(4);
        ftp.setEmissionSweep(emissionSweep);
        ftp.setMode(mode);
        ftp.setPci(pci);
        ftp.setFtpInfo(pixelCounts(columns, rows));
        ftp.setLargeur(0.004);
        ftp.setHauteur(0.004);
        ftp.setOffsetX(0.01);
        ftp.setProfondeur(0.01);
        // A centre origin puts the 10 mm depth at the zone centre; callers such as the PWI setup
        // override it afterwards.
        ftp.setOrigin(EnumFtpOrigin.CENTER);
        return ftp;
    }

    static FtpInfo pixelCounts(int columns, int rows) {
        FtpInfo info = new FtpInfo();
        info.setCountOfPixelX(columns);
        info.setCountOfPixelY(rows);
        return info;
    }

    /** Palettes of a salvo: amplitude 0..100, and a depth map 0..gateId for each gate id. */
    static void palette(Impact impact, int salvoId, int... gateIds) {
        SalvoPalette palette = new SalvoPalette();
        palette.setSalvoId(salvoId);
        // The amplitude map max of 100 is what getImageValueColorMap().getMaxValue() returns for
        // salvo 1.
        palette.setAmpColorMap(colorMap(100));
        for (int gateId : gateIds) {
            GatePalette gatePalette = new GatePalette();
            gatePalette.setGateId(gateId);
            gatePalette.setDepthColorMap(colorMap(gateId));
            palette.getGatePalette().add(gatePalette);
        }
        impact.getApplication().getFamilleApp().getLayoutAcquisition().getSalvoPalette().add(palette);
    }

    static ColorMap colorMap(double max) {
        ColorMap map = new ColorMap();
        map.setColorMode(EnumColorMode.GRADIENT);
        map.setMax(max);
        return map;
    }
}
