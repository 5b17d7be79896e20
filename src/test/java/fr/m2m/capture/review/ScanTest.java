/*
 * Checks scan geometry and recorded positions: encoded two-axis and timed scans, how coder counts
 * become coordinates, a theta axis on a cylinder, reversed origins, skewed and TOFD probes, and
 * projections on a nozzle. Most tests build a model with encodedImpact, which adds a two-axis
 * coder and the trajectory axes given. They then call open, which replaces the data file with
 * frames holding chosen coder counts and writes each acquisition to a new folder. The timed and
 * nozzle tests write their folders directly. assertCoords, assertXyz and assertReference compare
 * results with tolerance.
 */
package fr.m2m.capture.review;

import fr.m2m.capture.review.data.scan.IEncodedPositionData;
import fr.m2m.capture.review.dataAccess.IEncodedScanDataAccess;
import fr.m2m.capture.review.dataAccess.ITimedScanDataAccess;
import fr.m2m.capture.review.geometry.ILocalPoint;
import fr.m2m.capture.review.geometry.IReference;
import fr.m2m.capture.review.geometry.IVector;
import fr.m2m.capture.review.scan.IEncodedScan;
import fr.m2m.capture.review.scan.IScanAxis;
import fr.m2m.capture.review.scan.IScanRecording;
import fr.m2m.capture.review.scan.ITimedScan;
import fr.m2m.capture.review.testdata.AcquisitionWriter;
import fr.m2m.capture.review.testdata.DataBinWriter;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.pelnenia.impact.uimodel.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import static fr.m2m.capture.review.scan.EAxisDirection.THETA;
import static fr.m2m.capture.review.scan.EAxisDirection.X;
import static fr.m2m.capture.review.scan.EAxisDirection.Y;
import static fr.m2m.capture.review.scan.EAxisSign.NEGATIVE;
import static fr.m2m.capture.review.scan.EAxisSign.POSITIVE;
import static org.junit.jupiter.api.Assertions.*;

/** Jobs 24-25 of api.md §3: the scan geometry and the scan positions recorded per trigger. */
class ScanTest {

    /**
     * The tolerance for scalar positions, in mm or s.
     */
    private static final double E = 1e-9;

    @TempDir
    File dir;

    /**
     * Plate 200 x 100, trajectory along from the corner: scanning along Y (coder input 1, 0.5 mm a count),
     * increment along X (coder input 0, 0.25 mm a count); probe offsets 5 mm (scan) and 3 mm (index).
     */
    @Test
    void encodedTwoAxisScan() throws IOException {
        // The main axis uses coder input 1 (0.5 mm a count) over 0..100 by 1, and the second axis
        // uses input 0 (0.25 mm a count) over 0..20 by 2.
        Impact impact = encodedImpact(axis(1, 0, 100, 1), axis(0, 0, 20, 2));
        transducerReference(impact).setScanOffset(5);
        transducerReference(impact).setIndexOffset(3);
        // The counts are indexed by coder input: trigger 10 gets {8, 40} and trigger 20 gets {16,
        // 60}.
        try (IAcquisition acq = open(impact, false, new int[]{8, 40}, new int[]{16, 60})) {
            IEncodedScan scan = acq.getScan().asEncodedScan();
            IScanAxis main = scan.getMainAxis();
            IScanAxis second = scan.getSecondAxis();
            assertEquals(List.of(Y, POSITIVE, 0.0, 100.0, 1.0, 0.5), List.of(main.getDirection(), main.getSign(),
                    main.getStart(), main.getEnd(), main.getStep(), main.getEncodedAxis().getResolution()));
            assertEquals(List.of(X, POSITIVE, 0.0, 20.0, 2.0, 0.25), List.of(second.getDirection(), second.getSign(),
                    second.getStart(), second.getEnd(), second.getStep(), second.getEncodedAxis().getResolution()));

            IEncodedScanDataAccess positions = scan.getRecording().createEncodedScanAccess();
            assertEquals(Set.of(10, 20), positions.getTriggerIds());
            // Trigger 10: main 40 × 0.5 = 20, second 8 × 0.25 = 2; trigger 20: 60 × 0.5 = 30, 16 ×
            // 0.25 = 4.
            assertCoords(positions.getEncodedPosition(10), 20, 2);
            assertCoords(positions.getEncodedPosition(20), 30, 4);
            assertEquals(0, positions.getEncodedPosition(20).getSkew(), E);

            // The local point has x = 30 and y = 4, and both project back exactly onto their axes.
            ILocalPoint point = scan.getPosition(30, 4);
            assertXyz(point.getX(), point.getY(), point.getZ(), 30, 4, 0);
            assertEquals(30, scan.getMainAxisProjection(point), E);
            assertEquals(4, scan.getSecondAxisProjection(point), E);

            // corner origin (0, 0, 0); the scan moves along Y, the index along X
            assertReference(scan.getSpecimenReference(), 0, 0, 0, 0, 1, 0);
            // The group origin sits at X = 4 (index) and Y = 30 (scan).
            assertReference(scan.getGroupScanReference(30, 4), 4, 30, 0, 0, 1, 0);
            ITransducer probe = acq.getTransducers().get(0);
            // The probe offsets add to the group position: 4 + 3 = 7 on X and 30 + 5 = 35 on Y.
            assertReference(scan.getTransducerScanReference(probe, 30, 4), 7, 35, 0, 0, 1, 0);
            // Without scan coordinates the probe reference holds only its offsets: (3, 5, 0).
            assertReference(scan.getTransducerScanReference(probe), 3, 5, 0, 0, 1, 0);
        }
    }

    /**
     * The minimal acquisition: a time trajectory of 10 s by 0.01 s, triggers 10, 20, 30 at 0, 0.01, 0.02 s; its
     * probe, skewed by 90 degrees, looks along the index axis (X) and its Y axis is then -Y.
     */
    @Test
    void timedScan() throws IOException {
        // The timed scan is read through the analysis offset too, so the minimal model needs it
        // added.
        Impact impact = withAnalysisOffset(AcquisitionWriter.minimalImpact());
        transducerReference(impact).setOrientation(90);
        try (IAcquisition acq = new CaptureReviewAPI().openAcquisition(new AcquisitionWriter(impact).writeFolder(dir, "timed"))) {
            ITimedScan scan = (ITimedScan) acq.getScan();
            assertEquals(10, scan.getDuration(), E);
            assertEquals(0.01, scan.getStep(), E);
            assertNull(scan.asEncodedScan());
            IReference probe = scan.getTransducerScanReference(acq.getTransducers().get(0));
            assertReference(probe, 0, 0, 0, 1, 0, 0);
            assertXyz(probe.getYAxis().getX(), probe.getYAxis().getY(), probe.getYAxis().getZ(), 0, -1, 0);

            IScanRecording recording = scan.getRecording();
            assertTrue(recording.hasTimedScan());
            assertFalse(recording.hasEncodedScan());
            // A timed-only recording has no encoded access, so it returns null.
            assertNull(recording.createEncodedScanAccess());
            ITimedScanDataAccess times = recording.createTimedScanDataAccess();
            assertEquals(Set.of(10, 20, 30), times.getTriggerIds());
            // Trigger 30 is the third frame, at 2 × 0.01 s.
            assertEquals(0.02, times.getTimedPosition(30).getTime(), E);
            assertEquals(0.01, times.getTimedPosition(20).getTime(), E);
        }
    }

    // ------------------------------------------------------------------------------------------------------
    // rules

    /**
     * Coordinate = axis start + resolution x count - reset position; a reversed axis (end before start) counts
     * backwards and adds the reset, unless the hardware already inverted its counts (hardwareAxisInversion).
     */
    @Test
    void encoderCountToPosition() throws IOException {
        Impact forward = encodedImpact(axis(1, 0, 100, 1), axis(0, 0, 20, 2));
        // Reset positions are indexed by trajectory axis, not by coder input: main 0.5 × 40 − 3 =
        // 17, and second 0.25 × 8 − 1 = 1.
        forward.getParametresHard().getResetPosition().set(0, 3.0);
        forward.getParametresHard().getResetPosition().add(1.0);
        try (IAcquisition acq = open(forward, false, new int[]{8, 40})) {
            assertCoords(acq.getScan().getRecording().createEncodedScanAccess().getEncodedPosition(10), 17, 1);
        }
        for (boolean inversion : new boolean[]{false, true}) {
            // The main axis runs from 100 to 0, with reset 3 on that axis; the second axis has no
            // reset entry, so it stays at 2.
            Impact reversed = encodedImpact(axis(1, 100, 0, 1), axis(0, 0, 20, 2));
            reversed.getParametresHard().getResetPosition().set(0, 3.0);
            try (IAcquisition acq = open(reversed, inversion, new int[]{8, 40})) {
                IEncodedScan scan = acq.getScan().asEncodedScan();
                // A reversed axis keeps its start and end as given, and its step stays positive.
                assertEquals(List.of(100.0, 0.0, 1.0),
                        List.of(scan.getMainAxis().getStart(), scan.getMainAxis().getEnd(), scan.getMainAxis().getStep()));
                // Count 40 × 0.5 = 20: counted backwards this is 100 + 3 − 20 = 83, and with
                // hardware-inverted counts it is 100 − 3 + 20 = 117.
                assertCoords(scan.getRecording().createEncodedScanAccess().getEncodedPosition(10),
                        inversion ? 100 - 3 + 20 : 100 + 3 - 20, 2);
            }
        }
    }

    /**
     * Cylinder of radius 360/pi mm (1 mm of arc = 0.5 degree) scanned around: the theta axis, its recorded
     * coordinates and the references are in degrees, the points on the surface.
     */
    @Test
    void cylinderThetaAxis() throws IOException {
        // With r = 360/π, a full turn is 720 mm of arc.
        double r = 360 / Math.PI;
        // The main axis spans 180 mm of arc with a step of 2 mm, which reads back as 0..90 degrees
        // with a step of 1.
        Impact impact = encodedImpact(axis(1, 0, 180, 2), axis(0, 0, 20, 2));
        ((PieceParametrique) impact.getPrepVerif().getPiece()).setGeometrie(SpecimenTest.cylinder(300, 360, r, 20, EnumOrientation.ACROSS));
        impact.getReglage().getMotion().getReferences().getSpecimenReference().setOrigin(EnumOrigin.SPECIMEN_CENTER);
        transducerReference(impact).setScanOffset(5);
        try (IAcquisition acq = open(impact, false, new int[]{16, 120})) {
            IEncodedScan scan = acq.getScan().asEncodedScan();
            IScanAxis main = scan.getMainAxis();
            assertEquals(List.of(THETA, 0.0, 90.0, 1.0), List.of(main.getDirection(), main.getStart(), main.getEnd(), main.getStep()));
            assertEquals(Y, scan.getSecondAxis().getDirection());
            // Count 120 × 0.5 = 60 mm of arc, which is 30 degrees; the second coordinate is 16 ×
            // 0.25 = 4 mm.
            assertCoords(scan.getRecording().createEncodedScanAccess().getEncodedPosition(10), 30, 4);

            ILocalPoint point = scan.getPosition(30, 4);
            // At 30 degrees on the surface, x = r sin 30° = r/2 and z = r(1 − cos 30°), measured
            // from the top of the cylinder.
            assertXyz(point.getX(), point.getY(), point.getZ(), r / 2, 4, r * (1 - Math.cos(Math.PI / 6)));
            assertEquals(30, scan.getMainAxisProjection(point), 1e-6);
            assertEquals(4, scan.getSecondAxisProjection(point), 1e-6);

            // centre origin: half the length, theta 0, on the outer surface; the X axis is tangent
            double t = Math.toRadians(30);
            // Y = 154 is 150 plus the index coordinate 4; the origin lies on radius r at angle t,
            // and the X axis (cos t, 0, sin t) is its tangent.
            assertReference(scan.getGroupScanReference(30, 4), r * Math.sin(t), 154, -r * Math.cos(t), Math.cos(t), 0, Math.sin(t));
            // The 5 mm scan offset adds 5 × 0.5 = 2.5 degrees, which gives 32.5.
            double t2 = Math.toRadians(32.5);
            assertReference(scan.getTransducerScanReference(acq.getTransducers().get(0), 30, 4),
                    r * Math.sin(t2), 154, -r * Math.cos(t2), Math.cos(t2), 0, Math.sin(t2));
        }
    }

    /**
     * Reversed corner origin: the scan runs towards -Y from Y = 100. A probe skewed by 30 degrees turns its X axis
     * from the scan towards the index axis and keeps an orthonormal frame; the recorded skew is its orientation.
     */
    @Test
    void reversedOriginAndSkewedProbe() throws IOException {
        Impact impact = encodedImpact(axis(1, 0, 100, 1), axis(0, 0, 20, 2));
        impact.getReglage().getMotion().getReferences().getSpecimenReference().setOrigin(EnumOrigin.SPECIMEN_CORNER_REVERSE);
        transducerReference(impact).setOrientation(30);
        try (IAcquisition acq = open(impact, false, new int[]{16, 60})) {
            IEncodedScan scan = acq.getScan().asEncodedScan();
            assertEquals(List.of(Y, NEGATIVE), List.of(scan.getMainAxis().getDirection(), scan.getMainAxis().getSign()));
            assertEquals(30, scan.getRecording().createEncodedScanAccess().getEncodedPosition(10).getSkew(), E);
            // Scan coordinate 30 counts down from Y = 100, so the origin is at Y = 70, and the X
            // axis is -Y.
            assertReference(scan.getGroupScanReference(30, 4), 4, 70, 0, 0, -1, 0);
            IReference probe = scan.getTransducerScanReference(acq.getTransducers().get(0), 30, 4);
            // Turning the X axis 30 degrees toward the index axis gives (sin 30°, −cos 30°, 0);
            // the Y axis (cos 30°, sin 30°, 0) has zero dot product with it, so the frame stays
            // orthonormal.
            double c = Math.cos(Math.PI / 6);
            assertReference(probe, 4, 70, 0, 0.5, -c, 0);
            IVector y = probe.getYAxis();
            assertXyz(y.getX(), y.getY(), y.getZ(), c, 0.5, 0);
        }
    }

    /**
     * Reversed origins keep the forward origin's place along the length: the corner of the welded plate (x from the
     * weld), the corner of a 60 degree pipe across without weld (y 0) and the centre of a pipe along.
     */
    @Test
    void reversedOriginsControlPoints() throws IOException {
        Impact impact = encodedImpact(axis(1, 0, 100, 1), axis(0, 0, 20, 2));
        PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
        SpecimenReference origin = impact.getReglage().getMotion().getReferences().getSpecimenReference();
        origin.setOrigin(EnumOrigin.SPECIMEN_CORNER_REVERSE);
        piece.setWeld(new WeldSTS());
        try (IAcquisition acq = open(impact, false, new int[]{16, 60})) {
            assertReference(acq.getScan().getSpecimenReference(), -100, 100, 0, 0, -1, 0);
        }
        // The same model is edited and written again; open names each folder after the number of
        // entries already in the directory, so earlier folders are kept.
        piece.setWeld(null);
        piece.setGeometrie(SpecimenTest.cylinder(300, 60, 50, 20, EnumOrientation.ACROSS));
        double c = Math.cos(Math.PI / 6);
        try (IAcquisition acq = open(impact, false, new int[]{16, 60})) {
            // 25 = 50 sin 30° and −50 cos 30° put the origin on radius 50 at 30 degrees.
            assertReference(acq.getScan().getSpecimenReference(), 25, 0, -50 * c, -c, 0, -0.5);
        }
        piece.setGeometrie(SpecimenTest.cylinder(300, 60, 50, 20, EnumOrientation.ALONG));
        origin.setOrigin(EnumOrigin.SPECIMEN_CENTER_REVERSE);
        try (IAcquisition acq = open(impact, false, new int[]{16, 60})) {
            assertReference(acq.getScan().getSpecimenReference(), 0, 150, -50, 0, -1, 0);
        }
    }

    /** The two halves of a TOFD probe sit half the probe centre spacing behind their beams, facing each other. */
    @Test
    void tofdPairReferences() throws IOException {
        Impact impact = encodedImpact(axis(1, 0, 100, 1), axis(0, 0, 20, 2));
        impact.getPrepVerif().getTransducers().getTransducer().get(0).getSonde().setConfigurationSonde(new ConfigSondeTOFD());
        // With a centre spacing of 40, each half sits 20 mm from scan position 30, at Y = 10 and Y
        // = 50.
        impact.getCalibration().getRafales().getMapTransducerPositionning().getTransducerPositionning().get(0).setPcs(40);
        try (IAcquisition acq = open(impact, false, new int[]{16, 60})) {
            IEncodedScan scan = acq.getScan().asEncodedScan();
            List<ITransducer> pair = acq.getTransducers();
            assertReference(scan.getTransducerScanReference(pair.get(0), 30, 4), 4, 10, 0, 0, 1, 0);
            assertReference(scan.getTransducerScanReference(pair.get(1), 30, 4), 4, 50, 0, 0, -1, 0);
            // The receiving half faces back along −Y, so it reads as orientation 180 degrees.
            assertEquals(180, scan.getTransducerOrientation(pair.get(1)), E);
        }
    }

    /** Nozzle inspected on its main cylinder (set in root.xml): one axis along the radius, one around; points project back. */
    @Test
    void nozzleRadiusAxisProjections() throws IOException {
        // Every orientation value is checked, and each gets its own folder named after it so
        // earlier ones are not overwritten.
        for (EnumOrientation orientation : EnumOrientation.values()) {
            Impact impact = encodedImpact(axis(1, 0, 100, 1), axis(0, 0, 20, 2));
            ((PieceParametrique) impact.getPrepVerif().getPiece()).setGeometrie(SpecimenTest.nozzle());
            impact.getReglage().getMotion().getTrajectory().setOrientation(orientation);
            File folder = new AcquisitionWriter(impact).writeFolder(dir, orientation.name());
            Path root = new File(folder, "root.xml").toPath();
            // The regex puts the controlType element just before the first nozzleAngle tag,
            // because $0 writes the matched tag back after it.
            Files.writeString(root, Files.readString(root).replaceFirst("<nozzleAngle>", "<controlType>MAIN</controlType>$0"));
            try (IAcquisition acq = new CaptureReviewAPI().openAcquisition(folder)) {
                IEncodedScan scan = acq.getScan().asEncodedScan();
                ILocalPoint point = scan.getPosition(30, 4);
                assertArrayEquals(new double[]{30, 4},
                        new double[]{scan.getMainAxisProjection(point), scan.getSecondAxisProjection(point)}, 1e-6);
            }
        }
    }

    // ------------------------------------------------------------------------------------------------------
    // helpers

    static TrajectoryEncodedAxis axis(int input, double start, double end, double step) {
        // input picks the coder axis whose counts drive this trajectory axis, and so its
        // resolution.
        TrajectoryEncodedAxis axis = new TrajectoryEncodedAxis();
        axis.setInput(input);
        axis.setStart(start);
        axis.setEnd(end);
        axis.setStep(step);
        return axis;
    }

    static AxeCodeur coderAxis(int input, double resolution, boolean inverted, EnumMode mode) {
        AxeCodeur axe = new AxeCodeur();
        axe.setInput(input);
        axe.setResolution(resolution);
        axe.setInverted(inverted);
        axe.setMode(mode);
        return axe;
    }

    /** The minimal model with a two-axis coder (inputs 0 and 1: 0.25 and 0.5 mm a count) and this trajectory, along. */
    static Impact encodedImpact(TrajectoryEncodedAxis first, TrajectoryEncodedAxis second) {
        // The coder axes are listed by input, 0 then 1, matching the index of the counts passed to
        // open.
        Impact impact = AcquisitionWriter.minimalImpact();
        TwoAxisCoder coder = new TwoAxisCoder();
        coder.setIdNom("XY");
        coder.getAxe().add(coderAxis(0, 0.25, false, EnumMode.QUADRATURE));
        coder.getAxe().add(coderAxis(1, 0.5, false, EnumMode.QUADRATURE));
        impact.getPrepVerif().setCodeur(coder);
        MotionTrajectory trajectory = impact.getReglage().getMotion().getTrajectory();
        trajectory.setFirstAxis(first);
        trajectory.setSecondAxis(second);
        return withAnalysisOffset(impact);
    }

    /** The analysis offset the position tools read: the acquisition trajectory, no group offset. */
    static Impact withAnalysisOffset(Impact impact) {
        AnalysisOffset offset = new AnalysisOffset();
        // The offset is given the model's own trajectory object, the one encodedImpact has just
        // configured.
        offset.setTrajectory(impact.getReglage().getMotion().getTrajectory());
        offset.setGroupReference(new GroupReference());
        impact.getApplication().getFamilleApp().getLayoutAcquisition().setAnalysisOffset(offset);
        return impact;
    }

    static TransducerReference transducerReference(Impact impact) {
        // Returns the live first transducer reference, so offsets and orientation set on it are
        // written.
        return impact.getReglage().getMotion().getReferences().getTransducerReference().get(0);
    }

    /** Writes and opens the acquisition with frames 10, 20, ... holding these coder counts (index = input). */
    IAcquisition open(Impact impact, boolean hardwareAxisInversion, int[]... coders) throws IOException {
        AcquisitionWriter writer = new AcquisitionWriter(impact);
        // This property tells the reader whether counts on reversed axes are already inverted.
        writer.acquisitionInfo.setProperty("hardwareAxisInversion", Boolean.toString(hardwareAxisInversion));
        // A fresh DataBinWriter replaces the writer's data, so only the frames built below are
        // written.
        writer.data = new DataBinWriter();
        for (int i = 0; i < coders.length; i++) {
            // Frame i gets trigger 10 × (i + 1) at time 0.01 × i s, with the given coder counts.
            writer.data.frame(10 * (i + 1), 0.01 * i, coders[i]).salvo(0, 1);
        }
        // dir.list().length grows with each folder written, so repeated calls within one test get
        // distinct folder names.
        return new CaptureReviewAPI().openAcquisition(writer.writeFolder(dir, "scan" + dir.list().length));
    }

    static void assertCoords(IEncodedPositionData position, double main, double second) {
        // The messages say which axis failed, since both use the same tolerance E.
        assertEquals(main, position.getMainAxisCoord(), E, "main axis");
        assertEquals(second, position.getSecondAxisCoord(), E, "second axis");
    }

    static void assertXyz(double x, double y, double z, double ex, double ey, double ez) {
        // The tolerance is 1e-6, looser than E, because the expected values involve trigonometry.
        assertArrayEquals(new double[]{ex, ey, ez}, new double[]{x, y, z}, 1e-6);
    }

    /** Origin and X axis of a reference. */
    static void assertReference(IReference reference, double ox, double oy, double oz, double xx, double xy, double xz) {
        assertXyz(reference.getOrigin().getX(), reference.getOrigin().getY(), reference.getOrigin().getZ(), ox, oy, oz);
        IVector x = reference.getXAxis();
        assertXyz(x.getX(), x.getY(), x.getZ(), xx, xy, xz);
    }
}
