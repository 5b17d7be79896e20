/*
 * Opens one acquisition for the whole class, built in memory from an ATFM salvo, a palette and two
 * frames of profile, image and echo data, then checks what the review API reads back. open() runs
 * once before the tests and close() once after, so every test reads the same static acquisition
 * and salvo. The expected numbers come from the geometry in the class comment and from the values
 * written in the frame loop, divided by the amplitude reference set on the hardware info.
 */
package fr.m2m.capture.review;

import fr.m2m.capture.review.data.tfm.IDepthData;
import fr.m2m.capture.review.dataAccess.IAtfmProfileEchoDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmImageDataAccess;
import fr.m2m.capture.review.salvo.ESalvoType;
import fr.m2m.capture.review.salvo.IAtfmRecording;
import fr.m2m.capture.review.salvo.IAtfmSalvo;
import fr.m2m.capture.review.salvo.ITfmArea;
import fr.m2m.capture.review.testdata.AcquisitionWriter;
import fr.m2m.capture.review.testdata.DataBinWriter;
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

import static fr.m2m.capture.review.TfmTest.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * An ATFM salvo (salvo 1, lengths in metres) on an array with a flat wedge 0.5 mm high, envelope signal,
 * L wavelength 4 mm. Profile zone 4 x 2 mm of 3 x 2 pixels (steps 2, 2 mm) at offset 1 mm, 3 mm deep; specimen
 * zone 2 x 8 mm of 2 x 3 pixels (steps 2, 4 mm) at offset -1 mm, 10 mm deep. Frames k = 1, 2 have trigger ids k;
 * TFM ref 10.
 */
class AtfmTest {
    /**
     * Static because it must exist before the static open() method writes the acquisition folder
     * into it.
     */
    @TempDir
    static File dir;
    static IAcquisition acquisition;
    static IAtfmSalvo atfm;

    @BeforeAll
    static void open() throws IOException {
        Impact impact = AcquisitionWriter.minimalImpact();
        Transducer transducer = arrayTransducer("ATFM", 1, 5900 / 0.004);
        SabotPlat flat = new SabotPlat();
        // The profile echo depths read back lose this 0.5 mm height: 3.5 mm written becomes 3 mm.
        flat.setHauteur(0.0005);
        flat.setVitesse(2330);
        transducer.setSabot(new Sabot());
        transducer.getSabot().setGeometrieSabot(flat);
        ATFM zones = new ATFM();
        // Three columns by two rows over 4 x 2 mm give the 2 mm steps checked later, as size /
        // (count - 1): 0.004 / 2 and 0.002 / 1.
        zones.setZoneProfileFtpInfo(pixelCounts(3, 2));
        zones.setZoneProfileWidth(0.004);
        zones.setZoneProfileHeight(0.002);
        zones.setZoneProfileXOffset(0.001);
        zones.setZoneProfileDepth(0.003);
        // Two columns by three rows over 2 x 8 mm give steps of 0.002 / 1 = 2 mm and 0.008 / 2 = 4
        // mm.
        zones.setZoneInspectionFtpInfo(pixelCounts(2, 3));
        zones.setZoneInspectionWidth(0.002);
        zones.setZoneInspectionHeight(0.008);
        zones.setZoneInspectionXOffset(-0.001);
        zones.setZoneInspectionDepth(0.01);
        addSalvo(impact, transducer, zones, EnumSignalForm.ENVELOPE);
        palette(impact, 1, 29, 30);
        DataBinWriter data = new DataBinWriter();
        // Each value written depends on k, so the two frames can be told apart when read back, and
        // k is also the frame's trigger id.
        for (int k = 1; k <= 2; k++) {
            data.frame(k, 0.1 * k).salvo(0, 1)
                    .profile(1, 30, 0.0035f, 0.0035f + 0.001f * k, 0.0045f)
                    .image(1, 30, 3, 10 * k, 10 * k + 1, 10 * k + 2, 10 * k + 3, 10 * k + 4, 10 * k + 5)
                    .image(1, 29, 2, 100 * k, 100 * k + 1, 100 * k + 10, 100 * k + 11, 100 * k + 20, 100 * k + 21)
                    .hEcho(1, 29, new int[2], new int[]{2, 1}, new float[]{100 * k + 20, 100 * k + 11})
                    .vEcho(1, 29, new int[3], new int[]{1, 0, 1}, new float[]{100 * k + 1, 100 * k + 10, 100 * k + 21});
        }
        AcquisitionWriter writer = new AcquisitionWriter(impact);
        writer.data = data;
        // Each image and echo value read back is the written one divided by this 10: 25 becomes
        // 2.5, 111 becomes 11.1.
        writer.hardwareInfo.setProperty("TFMAmplitudeRefValue", "10");
        acquisition = new CaptureReviewAPI().openAcquisition(writer.writeFolder(dir, "atfm"));
        // Index 1 is the salvo added above, after the minimal impact's salvo 0.
        atfm = acquisition.getSalvos().get(1).asAtfmSalvo();
    }

    @AfterAll
    static void close() throws IOException {
        acquisition.close();
    }

    @Test
    void profileAndSpecimenAreasAndColorMaps() {
        assertEquals(ESalvoType.ATFM, acquisition.getSalvos().get(1).type());
        // The ATFM salvo does not also present itself as a plain TFM salvo.
        assertNull(acquisition.getSalvos().get(1).asTfmSalvo());
        ITfmArea profile = atfm.getProfileArea();
        assertArrayEquals(new double[]{0.004, 0.002, 0, 0, 0.002, 0.002},
                new double[]{profile.getWidth(), profile.getHeight(), profile.getSkew(), profile.getTilt(), profile.getHorizontalStep(), profile.getVerticalStep()}, EPS);
        assertEquals(20 * Math.log10(2), profile.getAmplitudeFidelity(), EPS); // 2 pixels a wavelength: 2^(-4/4)
        // Corners are the centre plus or minus half the size: for the profile, x = 0.001 - 0.002 =
        // -0.001 and depth = 0.003 - 0.001 = 0.002 at top left.
        assertPoint(profile.getCenterPoint(), 0.001, 0, 0.003);
        assertPoint(profile.getTopLeftPoint(), -0.001, 0, 0.002);
        assertPoint(profile.getBottomRightPoint(), 0.003, 0, 0.004);
        ITfmArea specimen = atfm.getSpecimenArea();
        assertArrayEquals(new double[]{0.002, 0.008, 0.002, 0.004},
                new double[]{specimen.getWidth(), specimen.getHeight(), specimen.getHorizontalStep(), specimen.getVerticalStep()}, EPS);
        assertEquals(80 * Math.log10(2), specimen.getAmplitudeFidelity(), EPS); // 1 pixel a wavelength: 2^-4
        assertPoint(specimen.getCenterPoint(), -0.001, 0, 0.01);
        // Specimen top right: x = -0.001 + 0.001 = 0, depth = 0.01 - 0.004 = 0.006.
        assertPoint(specimen.getTopRightPoint(), 0, 0, 0.006);
        assertEquals(100, atfm.getProfileValueColorMap().getMaxValue());
        assertEquals(100, atfm.getSpecimenValueColorMap().getMaxValue());
        assertEquals(30, atfm.getProfileDepthColorMap().getMaxValue());
        assertEquals(29, atfm.getSpecimenDepthColorMap().getMaxValue());
    }

    @Test
    void profileEchoDepthsWithoutTheWedge() throws IOException {
        IAtfmRecording recording = atfm.getRecording();
        assertTrue(recording.hasProfileEcho());
        IAtfmProfileEchoDataAccess access = recording.createProfileEchoDataAccess();
        assertEquals(Set.of(1, 2), access.getTriggerIds());
        // The minimum and maximum depths are the profile area's top and bottom, 2 and 4 mm, not
        // the extremes of the echo.
        assertEquals(0.002f, access.getMinDepth(), EPS);
        assertEquals(0.004f, access.getMaxDepth(), EPS);
        for (int k = 1; k <= 2; k++) {
            List<Float> echo = new ArrayList<>();
            for (IDepthData depth : access.getProfileEcho(k)) {
                echo.addAll(List.of(round(depth.getHorizontalCoord()), round(depth.getDepth())));
            }
            // Three points per frame, at columns 0, 1 and 2 times the 2 mm step; each depth is the
            // written one less the 0.5 mm wedge, so the middle point is 0.0035 + 0.001 k - 0.0005
            // = 0.003 + 0.001 k.
            assertEquals(fl(0, 0.003, 0.002, 0.003 + 0.001 * k, 0.004, 0.004), echo);
        }
    }

    @Test
    void profileAndSpecimenImagesAndSpecimenEchoes() throws IOException {
        IAtfmRecording recording = atfm.getRecording();
        assertTrue(recording.hasProfileImage() && recording.hasSpecimenImage());
        assertTrue(recording.hasSpecimenHorizontalEcho() && recording.hasSpecimenVerticalEcho());
        ITfmImageDataAccess profile = recording.createProfileImageDataAccess();
        // Triples of x, depth and value, row by row: items 15 to 17 are pixel 5, row 1 and column
        // 2 of three columns, written as 25 in frame 2 and read as 2.5.
        assertEquals(fl(0.004, 0.002, 2.5), pixels(profile.getImage(2).getPixels()).subList(15, 18));
        // Column 1 holds 21 and 24 in frame 2, read as 2.1 and 2.4; halfway between the rows gives
        // 2.25.
        assertEquals(2.25f, profile.getImage(2).getValue(0.002f, 0.001f), 1e-5); // column 1, between rows 0 and 1
        ITfmImageDataAccess specimen = recording.createSpecimenImageDataAccess();
        // With two columns, pixel 3 is row 1 and column 1, at x 2 mm and depth 4 mm, written as
        // 111 in frame 1.
        assertEquals(fl(0.002, 0.004, 11.1), pixels(specimen.getImage(1).getPixels()).subList(9, 12));
        assertEquals(0.002f, specimen.getImage(1).getWidth(), 1e-7);
        assertEquals(0.008f, specimen.getImage(1).getHeight(), 1e-7);
        // one record per column: (column, row of the maximum); one per row: (column of the maximum, row)
        assertEquals(fl(0, 0.008, 22, 0.002, 0.004, 21.1),
                pixels(recording.createSpecimenHorizontalEchoDataAccess().getHorizontalEcho(2)));
        // In frame 1 the rows 0, 1 and 2 have their maximum at columns 1, 0 and 1, written as 101,
        // 110 and 121, read as those values over 10.
        assertEquals(fl(0.002, 0, 10.1, 0, 0.004, 11, 0.002, 0.008, 12.1),
                pixels(recording.createSpecimenVerticalEchoDataAccess().getVerticalEcho(1)));
    }
}
