/*
 * Exercises the review API from version strings to opened acquisitions, writing each acquisition
 * under test with AcquisitionWriter into a per-test temporary folder or zip and altering one part
 * of it at a time. Tests start from minimalImpact, mostly through writer(), change the writer's
 * fields, properties or raw entries, write it out, then check the status, version, metadata,
 * repair result or palette colours the API reports. Acquisitions opened in a test are closed
 * there, mostly by try-with-resources, and the data-file, image and palette helpers are driven
 * directly on files in the same folder.
 */
package fr.m2m.capture.review;

import fr.m2m.capture.review.colorMap.IColor;
import fr.m2m.capture.review.colorMap.IColorMap;
import fr.m2m.capture.review.dataAccess.IStandardSignalDataAccess;
import fr.m2m.capture.review.exception.CaptureAcqCorruptedException;
import fr.m2m.capture.review.platform.EPlatformType;
import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.capture.review.platform.IHardware;
import fr.m2m.capture.review.testdata.AcquisitionWriter;
import fr.m2m.resources.CaptureFileEntry;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ImageImpactFileController;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileEntry;
import fr.pelnenia.impact.uimodel.ColorItem;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumColorMode;
import fr.pelnenia.impact.uimodel.EnumJobFieldType;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import static fr.m2m.capture.review.testdata.AcquisitionWriter.*;
import static org.junit.jupiter.api.Assertions.*;

/** The entry points of the API: versions, check, repair, open, hardware, report, palettes. */
class CaptureReviewApiTest {

    /**
     * An instance field, so each test method gets a fresh empty folder and can reuse names such as
     * notes.txt or folder.
     */
    @TempDir
    File dir;

    private final ICaptureReviewAPI api = new CaptureReviewAPI();

    /**
     * A new writer per call, so changing one in a test never leaks into another acquisition.
     */
    private static AcquisitionWriter writer() {
        return new AcquisitionWriter(minimalImpact());
    }

    @Test
    void versionsAndTheirComparison() {
        CaptureReviewAPIGetter getter = new CaptureReviewAPIGetter();
        assertEquals("1.9", getter.getApiVersion());
        assertEquals("1.9", getter.getCaptureReviewAPI().getCaptureReviewApiVersion());
        assertEquals("5.1", api.getCaptureSoftwareVersion());
        assertEquals("18-12-2025", getter.getCaptureReviewAPI().getReleaseDate());
        assertTrue(api.compareSoftwareVersion("5.0", "5.1") < 0);
        // A third part ranks the version above its two-part form.
        assertTrue(api.compareSoftwareVersion("5.1.1", "5.1") > 0);
        assertEquals(0, api.compareSoftwareVersion("5.1", "5.1"));
        assertTrue(api.compareSoftwareVersion("5.10", "6.1") < 0, "the major decides before the minor");
        assertTrue(api.compareSoftwareVersion("5.10", "5.9") > 0, "numbers, not text");
        assertTrue(getter.compareVersion("4.9", "5.0") < 0);
    }

    @Test
    void checkAcquisition() throws IOException {
        // The same minimal acquisition is valid both as a folder and as a zip.
        assertEquals(EAcquisitionStatus.VALID, api.checkAcquisition(writer().writeFolder(dir, "folder")));
        assertEquals(EAcquisitionStatus.VALID, api.checkAcquisition(writer().writeZip(dir, "zip")));
        AcquisitionWriter noData = writer();
        // With no data set, the acquisition lacks its frames and is reported as corrupted, not as
        // an unknown file.
        noData.data = null;
        assertEquals(EAcquisitionStatus.CORRUPTED, api.checkAcquisition(noData.writeFolder(dir, "noData")));
        Impact tooNew = minimalImpact();
        // 5.2 is newer than the 5.1 this software reports, so both the folder and the zip are
        // refused by version.
        tooNew.setInspectionCreationSoftwareVersion("5.2");
        assertEquals(EAcquisitionStatus.VERSION_NOT_SUPPORTED,
                api.checkAcquisition(new AcquisitionWriter(tooNew).writeFolder(dir, "tooNew")));
        assertEquals(EAcquisitionStatus.VERSION_NOT_SUPPORTED,
                api.checkAcquisition(new AcquisitionWriter(tooNew).writeZip(dir, "tooNewZip")));
        tooNew.setInspectionCreationSoftwareVersion("5.1.3");
        assertEquals(EAcquisitionStatus.VALID, api.checkAcquisition(new AcquisitionWriter(tooNew).writeFolder(dir, "patch")),
                "a newer patch of the same major.minor release opens");
        File stray = new File(dir, "notes.txt");
        Files.writeString(stray.toPath(), "not an acquisition");
        assertEquals(EAcquisitionStatus.UNKNOWN_FILE, api.checkAcquisition(stray));
    }

    @Test
    void acquisitionSoftwareVersionIsTheLastModificationOneElseTheCreationOne() throws IOException {
        // Created by 5.0 and analysed by 5.1.2: the analysis version wins in both forms, and
        // without an analysis the creation version is returned.
        Impact old = minimalImpact();
        old.setInspectionCreationSoftwareVersion("5.0");
        AcquisitionWriter analysed = new AcquisitionWriter(old);
        analysed.analysisVersion = "5.1.2";
        assertEquals("5.1.2", api.getAcquisitionSoftwareVersion(analysed.writeFolder(dir, "analysed")));
        assertEquals("5.1.2", api.getAcquisitionSoftwareVersion(analysed.writeZip(dir, "analysedZip")));
        assertEquals("5.0", api.getAcquisitionSoftwareVersion(new AcquisitionWriter(old).writeFolder(dir, "created")));
    }

    @Test
    void repairDropsTheGarbledFrame() throws IOException {
        // The minimal data holds frames with trigger ids 10, 20 and 30, each frameSize bytes long,
        // so byte frameSize + 4 lies inside the second frame.
        AcquisitionWriter writer = writer();
        byte[] data = writer.data.toBytes();
        int frameSize = writer.data.frameSize();
        ByteBuffer.wrap(data).order(ByteOrder.nativeOrder()).putInt(frameSize + 4, frameSize + 8); // frame 20
        // Clearing data and adding the bytes as an extra data.bin entry makes the writer store the
        // altered bytes instead of its own.
        writer.data = null;
        writer.extraEntries.put("data.bin", data);
        File acqFile = writer.writeFolder(dir, "garbled");

        // The garbled frame stops a plain open; repair must report success before the acquisition
        // opens.
        assertThrows(CaptureAcqCorruptedException.class, () -> api.openAcquisition(acqFile));
        assertTrue(api.repairAcquisition(acqFile));
        try (IAcquisition acquisition = api.openAcquisition(acqFile)) {
            // Repair keeps the frames on either side of the bad one and shrinks data.bin to their
            // two frame sizes.
            assertEquals(List.of(10, 30), List.copyOf(acquisition.getTriggerIds()));
            assertEquals(2 * frameSize, new File(acqFile, "data.bin").length());
        }
    }

    @Test
    void repairDropsTheCutLastFrame() throws IOException {
        AcquisitionWriter writer = writer();
        byte[] data = writer.data.toBytes();
        ByteBuffer.wrap(data).order(ByteOrder.nativeOrder()).putInt(4, 7); // frame 10 garbled
        writer.data = null;
        writer.extraEntries.put("data.bin", Arrays.copyOf(data, data.length - 10)); // frame 30 cut short
        File acqFile = writer.writeFolder(dir, "cut");

        assertThrows(CaptureAcqCorruptedException.class, () -> api.openAcquisition(acqFile));
        // With the first frame garbled and the last one incomplete, repair leaves only frame 20,
        // the one intact frame.
        assertTrue(api.repairAcquisition(acqFile));
        try (IAcquisition acquisition = api.openAcquisition(acqFile)) {
            assertEquals(List.of(20), List.copyOf(acquisition.getTriggerIds()));
        }
    }

    @Test
    void renameMovesTheDataFile() throws IOException {
        // The folder and the zip live in the same directory, so a rename target must be free
        // there; the last two renames aim at names the other one already took.
        IImpactDataFile folder = new InspectionImpactDataFile(writer().writeFolder(dir, "a"));
        assertEquals("a", folder.getNameWithoutDecoration());
        folder.rename("b");
        assertTrue(folder.exists());
        assertEquals("b", folder.getNameWithoutDecoration());
        IImpactDataFile zip = new InspectionImpactDataFileEntry(writer().writeZip(dir, "c"));
        zip.rename("d");
        assertTrue(zip.exists());
        assertEquals("d", zip.getName());
        assertThrows(IOException.class, () -> zip.rename("b"), "b.capture_acq is taken");
        assertThrows(IOException.class, () -> folder.rename("d"), "d.capture_acq is taken");
    }

    @Test
    void failedSaveKeepsTheZip() throws IOException {
        AcquisitionWriter writer = writer();
        // The serial number gives a known string to find inside the zip bytes.
        writer.plateformInfo.setProperty("sn", "PN-0007");
        File zip = writer.writeZip(dir, "zip");
        byte[] bytes = Files.readAllBytes(zip.toPath());
        int at = new String(bytes, StandardCharsets.ISO_8859_1).indexOf("PN-0007");
        // Position at + 6 is the final 7 of PN-0007.
        bytes[at + 6] = '8'; // the entry no longer matches its CRC
        Files.write(zip.toPath(), bytes);
        // Save must fail on the damaged entry and leave the zip byte for byte as it was before the
        // call.
        assertThrows(IOException.class, () -> new InspectionImpactDataFileEntry(zip).save());
        assertArrayEquals(bytes, Files.readAllBytes(zip.toPath()));
    }

    @Test
    void imagesCopiedAndListed() throws IOException {
        // An upper-case PNG extension is still listed as an image.
        File image = new File(dir, "A.PNG");
        Files.write(image.toPath(), new byte[] {1});
        ImageImpactFileController images = ImageImpactFileController.getSingleton();
        assertEquals(List.of(image), images.getFileList(dir));
        // The target is given as a path relative to the working directory, and copy returns the
        // new file under that same relative path.
        File relative = Path.of("").toAbsolutePath().relativize(Files.createDirectory(dir.toPath().resolve("copies"))).toFile();
        assertEquals(new File(relative, "A.PNG"), images.copy(image, relative));
    }

    @Test
    void openAcquisitionAndItsMetadata() throws IOException {
        Impact impact = minimalImpact();
        // A compression factor of 4 in the job recording settings is what getCompressionFactor
        // must return.
        impact.getReglage().getJobDetails().getJobRecording().setFactorCompression(4);
        AcquisitionWriter writer = new AcquisitionWriter(impact);
        writer.analysisVersion = "5.1.2";
        writer.analysisDate = Date.from(Instant.parse("2024-06-01T12:00:00Z"));
        File acqFile = writer.writeFolder(dir, "plate scan");
        // Expected size: the sum of the lengths of every regular file under the acquisition
        // folder.
        long size;
        try (Stream<Path> files = Files.walk(acqFile.toPath())) {
            size = files.filter(Files::isRegularFile).mapToLong(p -> p.toFile().length()).sum();
        }

        IAcquisition acquisition = api.openAcquisition(acqFile);
        // The name is the one given to writeFolder, spaces kept, without the file extension.
        assertEquals("plate scan", acquisition.getName());
        assertEquals("5.1", acquisition.getCreationSoftwareVersion());
        // The creation version and date expected are the minimal model's; the last modification
        // ones are the analysis version and date set on the writer.
        assertEquals(CREATION_DATE, acquisition.getCreationDate());
        assertEquals("5.1.2", acquisition.getLastModificationSoftwareVersion());
        assertEquals(writer.analysisDate, acquisition.getLastModificationDate());
        assertEquals(size, acquisition.getSize());
        assertEquals(4, acquisition.getCompressionFactor());
        assertFalse(acquisition.isSnapshot());
        assertEquals(List.of(10, 20, 30), List.copyOf(acquisition.getTriggerIds()));
        IStandardSignalDataAccess aScan = acquisition.getSalvos().get(0).asStandardSalvo().getGates().get(0)
                .getRecording().createSignalDataAccess(1);
        // Once the acquisition is closed, a data access created before must fail with IOException.
        acquisition.close();
        assertThrows(IOException.class, () -> aScan.getSignal(20, 0));

        AcquisitionWriter snapshot = writer();
        // With the snapshot property the acquisition reports itself as a snapshot, and only
        // trigger 10 is read.
        snapshot.acquisitionInfo.setProperty("snapshot", "true");
        try (IAcquisition acq = api.openAcquisition(snapshot.writeFolder(dir, "snapshot"))) {
            assertTrue(acq.isSnapshot());
            assertEquals(Set.of(10), acq.getTriggerIds());
        }
        File stray = new File(dir, "notes.txt");
        Files.writeString(stray.toPath(), "not an acquisition");
        // A file that checkAcquisition calls UNKNOWN_FILE makes openAcquisition return null rather
        // than throw.
        assertNull(api.openAcquisition(stray));
    }

    @Test
    void hardware() throws IOException {
        AcquisitionWriter writer = writer();
        // Product type PANTHER_32x128 gives both the product and, through it, the PANTHER
        // platform; the calibration date expected is the writer's CALIBRATION_DATE.
        writer.plateformInfo.setProperty("sn", "PN-0007");
        writer.plateformInfo.setProperty("productType", "PANTHER_32x128");
        writer.plateformInfo.setProperty("productRevision", "C3");
        try (IAcquisition acquisition = api.openAcquisition(writer.writeZip(dir, "panther"))) {
            IHardware hardware = acquisition.getHardware();
            assertEquals("PN-0007", hardware.getSerialNumber());
            assertEquals(EProductType.PANTHER_32x128, hardware.getProductType());
            assertEquals(EPlatformType.PANTHER, hardware.getProductType().getPlatformType());
            assertEquals("C3", hardware.getProductRevision());
            assertEquals(CALIBRATION_DATE, hardware.getCalibrationDate());
        }
        AcquisitionWriter older = writer();
        // Without a product type, the platformType property alone must still yield the product
        // MANTIS_16x64.
        older.plateformInfo.remove("productType");
        older.plateformInfo.setProperty("platformType", "MANTIS");
        try (IAcquisition acquisition = api.openAcquisition(older.writeFolder(dir, "mantis"))) {
            assertEquals(EProductType.MANTIS_16x64, acquisition.getHardware().getProductType(), "older files: platform only");
        }
    }

    @Test
    void reportFromJobDetailsFileElseFromTheModel() throws IOException {
        AcquisitionWriter writer = writer();
        // With a job details file, the report lines follow its fields in order, user-defined ones
        // included.
        writer.jobDetails = jobDetails(1, jobField(EnumJobFieldType.JOB_REFERENCE, "Job", "J-12"),
                jobField(EnumJobFieldType.USER_DEFINED, "Weather", "rain"),
                jobField(EnumJobFieldType.INSPECTION_DATE, "Date", "2024-05-06"));
        // One more indication in the writer's list makes the report hold two.
        writer.indications.getIndication().add(new Indication());
        try (IAcquisition acquisition = api.openAcquisition(writer.writeFolder(dir, "withFile"))) {
            assertEquals(List.of("JOB_REFERENCE Job J-12", "USER_DEFINED Weather rain", "INSPECTION_DATE Date 2024-05-06"),
                    lines(acquisition.getReport()));
            assertEquals(2, acquisition.getReport().getIndications().size());
        }
        AcquisitionWriter noFile = writer();
        // With neither job details nor indications written, the report falls back on the model's
        // company and operator and lists no indication.
        noFile.jobDetails = null;
        noFile.indications = null;
        try (IAcquisition acquisition = api.openAcquisition(noFile.writeFolder(dir, "fromModel"))) {
            assertEquals(List.of("COMPANY Company M2M Test", "OPERATOR_NAME Operator Alice"),
                    lines(acquisition.getReport()));
            assertEquals(0, acquisition.getReport().getIndications().size());
        }
    }

    private static List<String> lines(ICaptureReport report) {
        // Each report line flattened to type, description and value, so a whole report compares as
        // one list.
        return report.getReportInformations().stream()
                .map(i -> i.getType() + " " + i.getDescription() + " " + i.getValue()).toList();
    }

    @Test
    void palettes() throws IOException {
        // Discrete palette: 10 to 20 red, 20 to 30 green; 30 itself still takes the last step's
        // colour and 35 takes the above-max colour.
        IColorMap discrete = api.openPalette(palette("discrete", EnumColorMode.DISCRETE, List.of(10.0, 20.0, 30.0),
                color(255, 0, 0, 255), color(0, 255, 0, 255)));
        assertEquals(List.of(255, 0, 0, 255), rgba(discrete.getColorForValue(15)));
        assertEquals(List.of(0, 255, 0, 255), rgba(discrete.getColorForValue(25)));
        assertEquals(List.of(0, 255, 0, 255), rgba(discrete.getColorForValue(30)), "the maximum is in the last step");
        assertEquals(List.of(1, 2, 3, 4), rgba(discrete.getBelowMinColor()));
        assertEquals(List.of(5, 6, 7, 8), rgba(discrete.getAboveMaxColor()));
        assertEquals(List.of(5, 6, 7, 8), rgba(discrete.getColorForValue(35)));

        // Gradient from black at 0 to (200, 100, 50) at 100: 50 gives half of each channel, (100,
        // 50, 25), and 25 a quarter, with 12.5 read as 12; alpha stays 255.
        IColorMap gradient = api.openPalette(palette("gradient", EnumColorMode.GRADIENT, List.of(0.0, 100.0),
                color(0, 0, 0, 255), color(200, 100, 50, 255)));
        assertNotNull(gradient.asLinear());
        assertEquals(List.of(100, 50, 25, 255), rgba(gradient.getColorForValue(50)));
        assertEquals(List.of(50, 25, 12, 255), rgba(gradient.getColorForValue(25)));
        assertEquals(List.of(1, 2, 3, 4), rgba(gradient.getBelowMinColor()));
        assertEquals(List.of(5, 6, 7, 8), rgba(gradient.getAboveMaxColor()));
    }

    /** Below the first step: the below-min colour, also when a later step is at 0. */
    @Test
    void palettesBelowTheirFirstStep() throws IOException {
        // Positions -10, 0 and 10: -20 lies below the first step despite the step at 0, while -5
        // falls in the first step and is red.
        IColorMap discrete = api.openPalette(palette("discrete", EnumColorMode.DISCRETE, List.of(-10.0, 0.0, 10.0),
                color(255, 0, 0, 255), color(0, 255, 0, 255)));
        assertEquals(List.of(1, 2, 3, 4), rgba(discrete.getColorForValue(-20)));
        assertEquals(List.of(255, 0, 0, 255), rgba(discrete.getColorForValue(-5)));
        IColorMap gradient = api.openPalette(palette("gradient", EnumColorMode.GRADIENT, List.of(0.0, 100.0),
                color(0, 0, 0, 255), color(200, 100, 50, 255)));
        assertEquals(List.of(1, 2, 3, 4), rgba(gradient.getColorForValue(-50)));
    }

    /** A palette file with those colours between the positions, below-min (1,2,3,4) and above-max (5,6,7,8). */
    private File palette(String name, EnumColorMode mode, List<Double> positions, ColorItem... colors) throws IOException {
        ColorMap colorMap = new ColorMap();
        colorMap.setColorMode(mode);
        // The list must hold at least one position; min and max come from its two ends.
        colorMap.setMin(positions.get(0));
        colorMap.setMax(positions.get(positions.size() - 1));
        colorMap.getPositions().addAll(positions);
        colorMap.getColorItems().addAll(List.of(colors));
        colorMap.setBelowMinColor(color(1, 2, 3, 4));
        colorMap.setAboveMaxColor(color(5, 6, 7, 8));
        // Saved with the .capture_pal extension in the test folder, and the callers hand this file
        // to openPalette.
        File file = new File(dir, name + ".capture_pal");
        ModelImpactFileHelper.getSingleton().save(colorMap, new CaptureFileEntry(file));
        return file;
    }

    private static ColorItem color(int red, int green, int blue, int alpha) {
        ColorItem item = new ColorItem();
        item.setRed(red);
        item.setGreen(green);
        item.setBlue(blue);
        item.setAlpha(alpha);
        return item;
    }

    /**
     * Channels as a list, so a colour compares with List.of in one assertion.
     */
    private static List<Integer> rgba(IColor color) {
        return List.of(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
    }
}
