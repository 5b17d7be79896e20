/*
 * Builds Impact models with each kind of sweep (balayage) on a 16-element linear array and writes
 * them with AcquisitionWriter. Binary reglages and trajets side files can be added by inserting
 * their names into root.xml. Each model is then reopened through CaptureReviewAPI, and the test
 * checks the salvo's ISweep: shot counts, angles, skews, delays, apertures, focusing and ray
 * paths, including interpolation at a time and curved-specimen geometry. The count field gives
 * each written folder a unique name within one test's temporary directory. The class defines its
 * own assertEquals overloads, one comparing lists of doubles within a tolerance and one forwarding
 * plain equality.
 */
package fr.m2m.capture.review;

import fr.m2m.capture.review.geometry.ILocalPoint;
import fr.m2m.capture.review.sweep.*;
import fr.m2m.capture.review.testdata.AcquisitionWriter;
import fr.m2m.capture.review.transducer.EWaveType;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.uimodel.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/** Job 5: the sweep of a salvo (focal laws, ray paths) through CaptureReviewAPI. */
class SweepTest {
    /**
     * Tolerance for comparing computed double values.
     */
    private static final double E = 1e-9;
    /** A ray path: wedge point, specimen entry, two points inside; x, y, z (mm), time (s). */
    private static final double[] PATH = {0, 0, -4, 0, 3, 0, 0, 1e-6, 9, 0, 8, 3e-6, 15, 0, 16, 5e-6};

    @TempDir
    File dir;
    /**
     * Incremented after each write so that no two folders collide.
     */
    private int count;

    @Test
    void linearSweepWithReglagesAndRaypaths() throws IOException {
        BalayageElectronique linear = new BalayageElectronique();
        linear.setPremierElement(1);
        linear.setDernierElement(16);
        linear.setOuverture(8);
        linear.setPas(2);
        linear.setAngle(10);
        linear.setTypeOnde(EnumTypeOnde.ONDE_L);
        ProfondeurBE depth = new ProfondeurBE();
        depth.setProfondeur(12);
        linear.setProfondeurBE(depth);
        double[] shifted = PATH.clone(); // the path of shot 1 only, 2 mm further
        // Every fourth value is a point's x, so this moves all four points by 2 mm in x.
        for (int i = 0; i < shifted.length; i += 4) {
            shifted[i] += 2;
        }
        // Five paths, one for each shot; only shot 1 gets the shifted one.
        linear.setRaypaths(new RaypathContainer(new double[][] {PATH, shifted, PATH, PATH, PATH}));

        ILinearSweep sweep = (ILinearSweep) sweep(impact(linear), reglages(5), null);

        // The element numbers 1..16 are reported as 0..15. Ouverture 8 and Pas 2 come back as the
        // aperture count and step.
        assertEquals(List.of(10.0, 0, 15, 8, 2.0, EWaveType.LW), List.of(sweep.getAngle(), sweep.getApertureFirstElement(),
                sweep.getApertureLastElement(), sweep.getApertureElementCount(), sweep.getApertureStep(), sweep.getWaveType()));
        assertEquals(5, sweep.getShots().size());
        IShot shot = sweep.getShots().get(1);
        // The depth of 12 comes from the ProfondeurBE set above.
        assertEquals(List.of(10.0, 0.0, 12.0), List.of(shot.getAngle(), shot.getSkew(), ((ITrueDepthFocusing) shot.getFocusing()).getDepth()));
        // shot 1 emits on channels 2..9 (delay 0.25 per channel), receives on 2..9 but channel 3 is off (amplitude 0)
        assertEquals(Map.of(2, 0.5, 3, 0.75, 4, 1.0, 5, 1.25, 6, 1.5, 7, 1.75, 8, 2.0, 9, 2.25), shot.getEmmissionDelays());
        assertEquals(Map.of(2, 1.0, 4, 2.0, 5, 2.5, 6, 3.0, 7, 3.5, 8, 4.0, 9, 4.5), shot.getReceptionDelays());
        assertEquals(Set.of(2, 3, 4, 5, 6, 7, 8, 9), shot.getAperture().getEmmissionChannels());
        assertEquals(Set.of(2, 4, 5, 6, 7, 8, 9), shot.getAperture().getReceptionChannels());
        IRaypath raypath = shot.getRaypath();
        assertEquals(List.of(0.0, 1e-6, 3e-6, 5e-6), raypath.getTimes());
        assertEquals(List.of(-5.0, 0.0, 10.0, 20.0), raypath.getSoundpaths());
        // The shifted path gives shot 1 x values 0, 3, 9 and 15 plus 2 mm.
        assertEquals(List.of(2.0, 5.0, 11.0, 17.0), raypath.getDistances());
        assertEquals(List.of(-4.0, 0.0, 8.0, 16.0), raypath.getDepths());
        assertEquals(List.of(2.0, 0.0, -4.0), xyz(raypath.getPoints().get(0)));
        // Shot 0 keeps the unshifted path, whose wedge point sits at x = 0.
        assertEquals(0.0, sweep.getShots().get(0).getRaypath().getDistances().get(0));
    }

    /** Shots, angles and skews of each kind of sweep. */
    @Test
    void shotCountsAnglesAndSkewsPerSweepKind() throws IOException {
        // 40 to 50° in 5° steps gives three beam angles.
        BalayageSectoriel sectorial = sectorial(EnumTypeOnde.ONDE_T, null);
        Desorientation skews = new Desorientation();
        skews.setAngleDebut(-10);
        skews.setAngleFin(10);
        // -10 to 10° in 10° steps gives three skew planes, so 9 shots in all.
        skews.setPasAngulaire(10);
        sectorial.setDesorientation(skews);
        StandardAperture aperture = new StandardAperture();
        aperture.setFirstElement(3);
        // First element 3 with 8 elements is reported as the 0-based range 2..9.
        aperture.setElementCount(8);
        sectorial.setAperture(aperture);
        double[][] beams = {PATH.clone(), PATH.clone(), PATH.clone()};
        // The first x of each path is marked 0, 1 or 2, so the first distance shows which path a
        // shot received.
        beams[1][0] = 1;
        beams[2][0] = 2;
        sectorial.setRaypaths(new RaypathContainer(beams)); // one ray path a beam, the same in each skew plane
        ISectorialSweep s = (ISectorialSweep) sweep(impact(sectorial), null, null);
        assertEquals(List.of(40.0, 50.0, 5.0, 2, 9, EWaveType.SW), List.of(s.getInitialAngle(), s.getFinalAngle(),
                s.getAngleStep(), s.getApertureFirstElement(), s.getApertureLastElement(), s.getWaveType()));
        // Shots are ordered skew by skew, with all three angles inside each skew.
        assertEquals(List.of(40.0, 45.0, 50.0, 40.0, 45.0, 50.0, 40.0, 45.0, 50.0), map(s, IShot::getAngle));
        assertEquals(List.of(-10.0, -10.0, -10.0, 0.0, 0.0, 0.0, 10.0, 10.0, 10.0), map(s, IShot::getSkew));
        assertEquals(List.of(0.0, 1.0, 2.0, 0.0, 1.0, 2.0, 0.0, 1.0, 2.0), map(s, shot -> shot.getRaypath().getDistances().get(0)));

        BalayageCompound compound = new BalayageCompound();
        compound.setPremierElement(1);
        compound.setDernierElement(16);
        compound.setOuverture(8);
        // With COARSE resolution the code expects a 5° step, giving 5 angles from 40 to 60°.
        compound.setResolution(EnumResolution.COARSE);
        compound.setAngleDebut(40);
        compound.setAngleFin(60);
        compound.setTypeOnde(EnumTypeOnde.ONDE_L);
        ICompoundSweep c = (ICompoundSweep) sweep(impact(compound), null, null);
        assertEquals(List.of(40.0, 45.0, 50.0, 55.0, 60.0), map(c, IShot::getAngle));
        assertEquals(List.of(5.0, 2.0, 0, 15, 8), List.of(c.getAngleStep(), c.getApertureStep(),
                c.getApertureFirstElement(), c.getApertureLastElement(), c.getApertureElementCount()));

        BalayageImportCivaLaws custom = new BalayageImportCivaLaws();
        custom.setNs(2);
        // Ns × Nt = 2 × 3 gives the 6 shots checked below.
        custom.setNt(3);
        custom.setTypeOnde(EnumTypeOnde.ONDE_T);
        ISweep laws = sweep(impact(custom), null, null);
        assertEquals(6, laws.getShots().size());
        assertEquals(EWaveType.SW, laws.getWaveType());

        FTP pwi = new FTP();
        pwi.setFirstElement(1);
        pwi.setAperture(16);
        pwi.setMode(EnumFtpMode.LL);
        SectorialSweep planeWaves = new SectorialSweep();
        planeWaves.setInitialAngle(-10);
        planeWaves.setFinalAngle(10);
        planeWaves.setAngleStep(5);
        pwi.setEmissionSweep(planeWaves);
        // A plane-wave emission sweep of -10 to 10° in 5° steps gives 5 shots.
        assertEquals(List.of(-10.0, -5.0, 0.0, 5.0, 10.0), map(sweep(impact(pwi), null, null), IShot::getAngle));
        pwi.setEmissionSweep(new ElementarySweep());
        pwi.setAperture(12);
        // With an elementary emission sweep, the shot count matches the aperture of 12.
        assertEquals(12, sweep(impact(pwi), null, null).getShots().size());
    }

    /** True depth (start to end over the shots), sound path and projection (point moved back to the aperture centre). */
    @Test
    void focusingKinds() throws IOException {
        FocalisationProfondeur depths = new FocalisationProfondeur();
        depths.setProfondeurDebut(10);
        depths.setProfondeurFin(20);
        // The depth goes linearly from 10 to 20 across the three shots.
        assertEquals(List.of(10.0, 15.0, 20.0), map(sweep(impact(sectorial(EnumTypeOnde.ONDE_L, depths)), null, null),
                shot -> ((ITrueDepthFocusing) shot.getFocusing()).getDepth()));

        FocalisationParcoursUT soundpath = new FocalisationParcoursUT();
        soundpath.setProfondeurTrajet(30);
        // The same sound path is set for every shot.
        assertEquals(List.of(30.0, 30.0, 30.0), map(sweep(impact(sectorial(EnumTypeOnde.ONDE_L, soundpath)), null, null),
                shot -> ((ISoundpathFocusing) shot.getFocusing()).getSoundpath()));

        FocalisationDistance projection = new FocalisationDistance();
        projection.setDistanceDebut(25);
        projection.setAngleInclinaison(-5);
        for (int i = 0; i < 3; i++) {
            Point point = new Point();
            // Shot i gets focal point x = 20 + i, so shot 1 uses x = 21.
            point.setX(20 + i);
            point.setY(1);
            point.setZ(15);
            projection.getPointsFocalisation().add(point);
        }
        // reception channels 2..9 but 3 (shot 1): centre 5.5; (8 - 5.5) x pitch 0.6 = 1.5
        IProjectionFocusing focusing = (IProjectionFocusing) sweep(impact(sectorial(EnumTypeOnde.ONDE_L, projection)),
                reglages(3), null).getShots().get(1).getFocusing();
        assertEquals(List.of(25.0, -5.0), List.of(focusing.getProjection(), focusing.getTiltAngle()));
        // Shot 1's x of 21 minus 1.5 gives 19.5; y and z stay unchanged.
        assertEquals(List.of(19.5, 1.0, 15.0), xyz(focusing.getPoint()), E);
    }

    /** Point, sound path, distance and depth at a time: held before the first and after the last point, else interpolated. */
    @Test
    void raypathAtTimeFromTrajetsOfTheSweepWaveType() throws IOException {
        // trajets of both wave types: a T-wave sweep reads the T ones
        double[] lWave = PATH.clone();
        // Index 4 is the second point's x. Setting it to 99 would make the second distance 99 if
        // the L trajet were read, instead of the expected 3.
        lWave[4] = 99;
        IRaypath raypath = sweep(impact(sectorial(EnumTypeOnde.ONDE_T, null)), null, trajets(3, lWave, PATH))
                .getShots().get(2).getRaypath();
        assertEquals(3.0, raypath.getDistances().get(1));
        // Times before the first or after the last point are held at that point. 0.5 µs is halfway
        // along the first segment (x 1.5, z -2, sound path -2.5). 2 µs is halfway along the second
        // segment (x 6, z 4, sound path 5).
        double[][] expected = { // time, x, z, sound path
                {-1e-6, 0, -4, -5}, {0.5e-6, 1.5, -2, -2.5}, {2e-6, 6, 4, 5}, {3e-6, 9, 8, 10}, {9e-6, 15, 16, 20}};
        for (double[] e : expected) {
            double t = e[0];
            assertEquals(List.of(e[1], 0.0, e[2]), xyz(raypath.getPoint(t)), E);
            assertEquals(List.of(e[3], e[1], e[2]), List.of(raypath.getSoundpath(t), raypath.getDistance(t), raypath.getDepth(t)), E);
        }
    }

    /**
     * On a cylinder scanned around its axis (the probe looking along theta, either way), the distance is the arc
     * length at the surface and the depth is measured from the outer surface; scanned along its axis it is flat.
     */
    @Test
    void cylinderBranchOfRaypaths() throws IOException {
        // radius 100: a point 20 deep at the arc angle atan(3/4): x = 80 sin, z = 100 - 80 cos
        double[] path = {0, 0, -4, 0, 0, 0, 0, 1e-6, 48, 0, 36, 3e-6};
        // Arc length at radius 100 for the angle atan(3/4) of the second point.
        double arc = 100 * Math.atan2(3, 4);
        // Every scan orientation is tried, each with the probe facing both ways (skew 0 and 180).
        for (EnumOrientation axis : EnumOrientation.values()) for (double skew : new double[] {0, 180}) {
            BalayageElectronique linear = new BalayageElectronique();
            linear.setPremierElement(1);
            linear.setDernierElement(8);
            linear.setOuverture(8);
            linear.setPas(1);
            linear.setTypeOnde(EnumTypeOnde.ONDE_L);
            linear.setRaypaths(new RaypathContainer(new double[][] {path}));
            Impact impact = impact(linear);
            ((PieceParametrique) impact.getPrepVerif().getPiece()).setGeometrie(SpecimenTest.cylinder(500, 360, 100, 30, axis));
            AnalysisOffset offset = new AnalysisOffset();
            // The analysis offset is given the motion's trajectory.
            offset.setTrajectory(impact.getReglage().getMotion().getTrajectory());
            impact.getApplication().getFamilleApp().getLayoutAcquisition().setAnalysisOffset(offset);
            // The probe's skew is set through the transducer reference orientation.
            impact.getReglage().getMotion().getReferences().getTransducerReference().get(0).setOrientation(skew);
            IRaypath raypath = sweep(impact, null, null).getShots().get(0).getRaypath();
            if (axis == EnumOrientation.ACROSS) {
                // Scanned across, the point 80 mm from the axis lies 100 - 80 = 20 mm deep, and
                // its distance is the surface arc.
                assertEquals(List.of(-4.0, 0.0, 20.0), raypath.getDepths(), E);
                assertEquals(List.of(0.0, 0.0, arc), raypath.getDistances(), E);
                assertEquals(List.of(20.0, arc), List.of(raypath.getDepth(3e-6), raypath.getDistance(3e-6)), E);
            } else {
                // Along the axis, the raw z and x values are kept.
                assertEquals(List.of(-4.0, 0.0, 36.0), raypath.getDepths());
                assertEquals(List.of(0.0, 0.0, 48.0), raypath.getDistances());
            }
        }
    }

    /** A circular extrusion is no cylinder: scanned across, the probe turned to look round it, its ray paths stay flat. */
    @Test
    void circularExtrusionRaypathsAreFlat() throws IOException {
        BalayageSectoriel sectorial = sectorial(EnumTypeOnde.ONDE_L, null);
        sectorial.setRaypaths(new RaypathContainer(new double[][] {PATH, PATH, PATH}));
        Impact impact = ScanTest.withAnalysisOffset(impact(sectorial));
        Cao2D5Cyl extrusion = new Cao2D5Cyl();
        extrusion.setRayonRevol(100);
        ((PieceParametrique) impact.getPrepVerif().getPiece()).setGeometrie(extrusion);
        MotionTrajectory trajectory = impact.getReglage().getMotion().getTrajectory();
        trajectory.setOrientation(EnumOrientation.ACROSS); // encoded, the second axis goes round: theta
        trajectory.setFirstAxis(ScanTest.axis(1, 0, 100, 1));
        ScanTest.transducerReference(impact).setOrientation(90);
        // The depths equal PATH's raw z values, with no curvature applied.
        assertEquals(List.of(-4.0, 0.0, 8.0, 16.0), sweep(impact, null, null).getShots().get(0).getRaypath().getDepths());
    }

    // ---------------------------------------------------------------------------------------------------------

    /** The minimal acquisition with its transducer made a 16-element linear array (pitch 0.6) swept by the balayage. */
    private static Impact impact(Balayage balayage) {
        Impact impact = AcquisitionWriter.minimalImpact();
        Rafale rafale = impact.getCalibration().getRafales().getRafale().get(0);
        DecMultiLineaire array = new DecMultiLineaire();
        array.setNbElements(16);
        // The 0.6 pitch is what turns a channel offset into the 1.5 mm shift in the projection
        // test.
        array.setPitch(0.6);
        array.setEspaceInter(0.1);
        array.setLargeur(10);
        rafale.getTransducerEmission().getSonde().setDecoupage(array);
        CalibrationBalayage calibration = new CalibrationBalayage();
        calibration.setBalayage(balayage);
        // Attaches the sweep to the first salvo through its shot calibration.
        rafale.setCalibTirs(calibration);
        return impact;
    }

    private static BalayageSectoriel sectorial(EnumTypeOnde wave, Focalisation focalisation) {
        BalayageSectoriel sectorial = new BalayageSectoriel();
        sectorial.setAngleDebut(40);
        sectorial.setAngleFin(50);
        sectorial.setPasAngulaire(5);
        sectorial.setTypeOnde(wave);
        sectorial.setFocalisation(focalisation);
        return sectorial;
    }

    /**
     * Writes the acquisition, with the reglages and trajets side files (the model's adapters do not write them: they
     * are named in root.xml here), opens it and reads the sweep of its salvo.
     */
    private ISweep sweep(Impact impact, byte[] reglages, byte[] trajets) throws IOException {
        AcquisitionWriter writer = new AcquisitionWriter(impact);
        // Collects the XML elements to insert right after the opening balayage tag.
        String names = "";
        if (reglages != null) {
            writer.extraEntries.put("reglages_0.bin", reglages);
            names += "<reglages>reglages_0.bin</reglages>";
        }
        if (trajets != null) {
            writer.extraEntries.put("trajets_0.bin", trajets);
            names += "<trajets>trajets_0.bin</trajets>";
        }
        File folder = writer.writeFolder(dir, "sweep" + count++);
        Path root = new File(folder, "root.xml").toPath();
        // The regex captures only the first balayage opening tag and appends the element names
        // after it.
        Files.writeString(root, Files.readString(root).replaceFirst("(<balayage [^>]*>)", "$1" + names));
        try (IAcquisition acq = new CaptureReviewAPI().openAcquisition(folder)) {
            ISweep sweep = acq.getSalvos().get(0).getSweep();
            // Reads the shots while the acquisition is still open, because the try block closes it
            // before the sweep is used.
            sweep.getShots();
            return sweep;
        }
    }

    /**
     * Reglages (layout in ReglageRetriever): shot s emits on channels 2s..2s+7 with delays 0.25 c and receives on
     * the same channels with delays 0.5 c, channel 2s+1 at amplitude 0.
     */
    private static byte[] reglages(int shots) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Layout: the shot count, then for each shot an emission block (delay factor 0.25) and a
        // reception block (0.5). Each block holds a channel count, channel ids, amplitudes and
        // delays.
        out.writeInt(shots);
        for (int s = 0; s < shots; s++) {
            for (double factor : new double[] {0.25, 0.5}) {
                out.writeInt(8);
                for (int c = 2 * s; c < 2 * s + 8; c++) {
                    out.writeInt(c);
                }
                for (int c = 2 * s; c < 2 * s + 8; c++) {
                    // Only the reception block's channel 2s + 1 gets amplitude 0.
                    out.writeFloat(factor == 0.5 && c == 2 * s + 1 ? 0 : 1);
                }
                for (int c = 2 * s; c < 2 * s + 8; c++) {
                    // For example, shot 1's reception on channel 5 gets a delay of 2.5.
                    out.writeFloat((float) (factor * c));
                }
            }
        }
        return bytes.toByteArray();
    }

    /** Trajets (layout in TrajetRetriever): every shot has an L-wave (mode 1) and a T-wave (mode 2) trajet. */
    private static byte[] trajets(int shots, double[] lWave, double[] tWave) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Layout: the shot count, then for each shot a trajet count of 2. Each trajet holds its
        // mode, its point count (four values per point) and the points as doubles.
        out.writeInt(shots);
        for (int s = 0; s < shots; s++) {
            out.writeInt(2);
            for (int mode = 1; mode <= 2; mode++) {
                double[] points = mode == 1 ? lWave : tWave;
                out.writeInt(mode);
                out.writeInt(points.length / 4);
                for (double value : points) {
                    out.writeDouble(value);
                }
            }
        }
        return bytes.toByteArray();
    }

    private static <T> List<T> map(ISweep sweep, Function<IShot, T> value) {
        return sweep.getShots().stream().map(value).toList();
    }

    private static List<Double> xyz(ILocalPoint point) {
        return List.of(point.getX(), point.getY(), point.getZ());
    }

    private static void assertEquals(List<Double> expected, List<Double> actual, double tolerance) {
        // The supplier message prints the actual list when sizes or elements differ.
        org.junit.jupiter.api.Assertions.assertEquals(expected.size(), actual.size(), actual::toString);
        for (int i = 0; i < expected.size(); i++) {
            org.junit.jupiter.api.Assertions.assertEquals(expected.get(i), actual.get(i), tolerance, actual::toString);
        }
    }

    private static void assertEquals(Object expected, Object actual) {
        // Forwards to JUnit's equality check, since the class does not statically import its
        // assertEquals.
        org.junit.jupiter.api.Assertions.assertEquals(expected, actual);
    }
}
