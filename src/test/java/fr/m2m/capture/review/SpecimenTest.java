/*
 * Writes minimal acquisitions whose parametric piece gets a chosen geometry and weld, reopens them
 * through the review API, and checks how the specimen exposes material, geometry and weld. Most
 * tests go through the specimen helper, which edits the piece, writes a numbered folder and opens
 * it. It records each acquisition so closeAll releases it after the test. Expected chamfer and
 * bead values are derived from the input dimensions with trigonometry and compared within EPS.
 */
package fr.m2m.capture.review;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.m2m.capture.review.model.specimen.dto.WeldVChamferDTO;
import fr.m2m.capture.review.specimen.*;
import fr.m2m.capture.review.testdata.AcquisitionWriter;
import fr.m2m.capture.review.transducer.EWaveType;
import fr.pelnenia.impact.uimodel.*;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The specimen of an acquisition: name, material, geometry and weld (api.md §3 rows 8-10). */
class SpecimenTest {

    /**
     * Expected trigonometric values are written to seven decimals, e.g. 5.6449047, so the
     * tolerance must be coarser than that rounding.
     */
    private static final double EPS = 1e-6;

    @TempDir
    File dir;

    /**
     * Every acquisition opened by specimen, kept so closeAll can close it after the test; the list
     * size also numbers the next folder.
     */
    private final List<IAcquisition> opened = new ArrayList<>();

    @AfterEach
    void closeAll() throws IOException {
        // Runs only after each test, so the specimens a test reads stay backed by open
        // acquisitions until it ends.
        for (IAcquisition acquisition : opened) {
            acquisition.close();
        }
    }

    /** Writes the minimal acquisition with this geometry (null: its 200 x 100 x 20 plate) and weld, opens it. */
    private ISpecimen specimen(Geometrie geometrie, Weld weld) throws IOException {
        Impact impact = AcquisitionWriter.minimalImpact();
        // The minimal impact's piece must be parametric; otherwise this cast fails before anything
        // is written.
        PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
        if (geometrie != null) {
            piece.setGeometrie(geometrie);
        }
        // Set even when null, so a null weld gives a specimen whose getWeld returns null, as
        // nameMaterialAndPlate checks.
        piece.setWeld(weld);
        // The folder name comes from the count of acquisitions already opened (acq0, acq1, …), so
        // several calls in one test never overwrite each other.
        File file = new AcquisitionWriter(impact).writeFolder(dir, "acq" + opened.size());
        IAcquisition acquisition = new CaptureReviewAPIGetter().getCaptureReviewAPI().openAcquisition(file);
        opened.add(acquisition);
        return acquisition.getSpecimen();
    }

    /**
     * Tests read these values back as length, opening angle, external radius and thickness; the
     * internal radius is derived as radius minus thickness.
     */
    static CylindreExterne cylinder(double length, double sector, double radius, double thickness,
            EnumOrientation orientation) {
        CylindreExterne cylinder = new CylindreExterne();
        cylinder.setLongueur(length);
        cylinder.setSecteurAngulaire(sector);
        cylinder.setRayonExterne(radius);
        cylinder.setEpaisseur(thickness);
        cylinder.setOrientation(orientation);
        return cylinder;
    }

    /** Nozzle: main cylinder 400 long, R 200, 20 thick; secondary 150 long, R 50, 10 thick; 75°; fillet 5/8. */
    static Nozzle nozzle() {
        Fillet fillet = new Fillet();
        fillet.setInnerRadius(5);
        fillet.setOuterRadius(8);
        Nozzle nozzle = new Nozzle();
        nozzle.setFirstCylinder(cylinder(400, 360, 200, 20, EnumOrientation.ALONG));
        nozzle.setSecondCylinder(cylinder(150, 360, 50, 10, EnumOrientation.ALONG));
        nozzle.setNozzleAngle(75);
        nozzle.setFillet(fillet);
        return nozzle;
    }

    /**
     * Only the chamfer is set, with no HAZ, so getHaz gives null unless a test adds one, as the
     * straight-chamfer case checks.
     */
    private static WeldSTS weld(Chamfer chamfer) {
        WeldSTS weld = new WeldSTS();
        weld.setChamfer(chamfer);
        return weld;
    }

    /**
     * On the 20-thick plate, the basic weld turns this into a top V of height 20 - 8 - 1 and a
     * bottom V of height 8 - 1. Each keeps its own angle unhalved.
     */
    private static ChamferK chamferK() {
        ChamferK k = new ChamferK();
        k.setH(8);
        k.setS(2);
        k.setAngle1(30);
        k.setAngle2(45);
        return k;
    }

    /**
     * Casts to the V DTO, so a chamfer of another shape fails with ClassCastException rather than
     * an assertion message.
     */
    private static void assertV(IWeldChamfer chamfer, double width, double height, double angle) {
        WeldVChamferDTO v = (WeldVChamferDTO) chamfer;
        assertEquals(width, v.getWidth(), EPS);
        assertEquals(height, v.getHeight(), EPS);
        assertEquals(angle, v.getAngle(), EPS);
    }

    private static void assertU(IWeldChamfer chamfer, double width, double height, double angle, double radius) {
        IWeldUChamfer u = (IWeldUChamfer) chamfer;
        assertEquals(width, u.getWidth(), EPS);
        assertEquals(height, u.getHeight(), EPS);
        assertEquals(angle, u.getAngle(), EPS);
        assertEquals(radius, u.getRadius(), EPS);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    void nameMaterialAndPlate() throws IOException {
        ISpecimen specimen = specimen(null, null);

        // The minimal specimen is a Steel plate, and getWaveSpeed must agree with the dedicated LW
        // and SW getters.
        assertEquals("Plate", specimen.getName());
        IMaterial material = specimen.getMaterial();
        assertEquals("Steel", material.getName());
        assertEquals(5900, material.getLWSpeed(), EPS);
        assertEquals(3230, material.getSWSpeed(), EPS);
        assertEquals(7.8, material.getDensity(), EPS);
        assertEquals(5900, material.getWaveSpeed(EWaveType.LW), EPS);
        assertEquals(3230, material.getWaveSpeed(EWaveType.SW), EPS);

        IGeometry geometry = specimen.getGeometry();
        assertEquals(EGeometryType.PLANE, geometry.type());
        IPlane plane = (IPlane) geometry;
        assertEquals(100, plane.getLength(), EPS); // largeur
        assertEquals(200, plane.getWidth(), EPS); // longueur
        assertEquals(20, plane.getThickness(), EPS);
        // A plane answers null to both asCylinder and asAssembly.
        assertNull(geometry.asCylinder());
        assertNull(geometry.asAssembly());
        assertNull(specimen.getWeld());
    }

    @Test
    void cylinder() throws IOException {
        IGeometry geometry = specimen(cylinder(1000, 120, 150, 25, EnumOrientation.ALONG), null).getGeometry();

        assertEquals(EGeometryType.CYLINDER, geometry.type());
        // For a cylinder, asCylinder returns the same object, hence assertSame.
        ICylinder cylinder = geometry.asCylinder();
        assertSame(geometry, cylinder);
        assertEquals(1000, cylinder.getLength(), EPS);
        assertEquals(120, cylinder.getOpeningAngle(), EPS);
        assertEquals(150, cylinder.getExternalRadius(), EPS);
        // Derived: external 150 minus thickness 25 = 125.
        assertEquals(125, cylinder.getInternalRadius(), EPS);
        assertEquals(25, cylinder.getThickness(), EPS);
        assertNull(geometry.asAssembly());
    }

    @Test
    void nozzleAssembly() throws IOException {
        IGeometry geometry = specimen(nozzle(), null).getGeometry();

        // A nozzle is exposed as an assembly of two cylinders, not as a cylinder.
        assertEquals(EGeometryType.ASSEMBLY, geometry.type());
        assertNull(geometry.asCylinder());
        IAssembly assembly = geometry.asAssembly();
        ICylinder main = assembly.getMainGeometry().asCylinder();
        ICylinder secondary = assembly.getSecondaryGeometry().asCylinder();
        assertEquals(200, main.getExternalRadius(), EPS);
        assertEquals(400, main.getLength(), EPS);
        assertEquals(50, secondary.getExternalRadius(), EPS);
        // Derived: 50 - 10 = 40.
        assertEquals(40, secondary.getInternalRadius(), EPS);
        assertEquals(75, assembly.getWeldAngle(), EPS);
        assertEquals(200, assembly.getWeldOffset(), EPS); // half the main cylinder
        // The assembly's thickness is the main cylinder's 20, not the secondary's 10.
        assertEquals(20, assembly.getThickness(), EPS);
    }

    @Test
    void teeAssembly() throws IOException {
        PieceTeeWeld tee = new PieceTeeWeld();
        tee.setL1(300);
        tee.setL2(120);
        tee.setL3(500);
        tee.setL4(80);
        tee.setE1(20);
        tee.setE2(12);
        tee.setAngle(90);
        IAssembly assembly = specimen(tee, null).getGeometry().asAssembly();

        // Tee mapping: main plane length L3 = 500, width L1 = 300, thickness E1 = 20. The
        // secondary plane has length L3, width L4 = 80, thickness E2 = 12. The weld offset is L2 =
        // 120.
        IPlane main = (IPlane) assembly.getMainGeometry();
        IPlane secondary = (IPlane) assembly.getSecondaryGeometry();
        assertEquals(500, main.getLength(), EPS);
        assertEquals(300, main.getWidth(), EPS);
        assertEquals(20, main.getThickness(), EPS);
        assertEquals(500, secondary.getLength(), EPS);
        assertEquals(80, secondary.getWidth(), EPS);
        assertEquals(12, secondary.getThickness(), EPS);
        assertEquals(90, assembly.getWeldAngle(), EPS);
        assertEquals(120, assembly.getWeldOffset(), EPS);
        assertEquals(20, assembly.getThickness(), EPS);
    }

    @Test
    void extrudedGeometries() throws IOException {
        Cao2D5Plane planar = new Cao2D5Plane();
        planar.setDxfContent("0\nSECTION\n0\nEOF");
        planar.setMinZ(-5);
        planar.setMaxZ(15);
        planar.setDimExtrusion(300);
        IGeometry geometry = specimen(planar, null).getGeometry();
        assertEquals(EGeometryType.EXTRUDED, geometry.type());
        IExtrudedGeometry extruded = (IExtrudedGeometry) geometry;
        // The DXF text comes back unchanged.
        assertEquals("0\nSECTION\n0\nEOF", extruded.getDxfProfile());
        // Thickness is maxZ - minZ: 15 - (-5) = 20.
        assertEquals(20, extruded.getThickness(), EPS);
        // A planar CAO piece gives a planar extrusion whose dimension is the extrusion length.
        assertEquals(300, ((IPlanarExtrusion) extruded.getExtrusion()).getDimension(), EPS);

        Cao2D5Cyl circular = new Cao2D5Cyl();
        circular.setMinZ(0);
        circular.setMaxZ(30);
        circular.setRayonRevol(250);
        circular.setSecteurAngulaire(90);
        // A cylindrical CAO piece gives a circular extrusion carrying the revolution radius and
        // angular sector.
        ICircularExtrusion extrusion = (ICircularExtrusion) ((IExtrudedGeometry) specimen(circular, null)
                .getGeometry()).getExtrusion();
        assertEquals(250, extrusion.getRevolutionRadius(), EPS);
        assertEquals(90, extrusion.getAngularDimension(), EPS);
    }

    @Test
    void basicWeldWithUChamfer() throws IOException {
        ChamferU u = new ChamferU();
        u.setS(2);
        u.setAngle(20);
        u.setR(3);
        u.setSpacing(1);
        Haz haz = new Haz();
        haz.setHazType(EnumHazType.ALONG_BEVEL);
        haz.setWidth(4);
        WeldSTS sts = weld(u);
        sts.setHaz(haz);
        IBasicWeld weld = (IBasicWeld) specimen(null, sts).getWeld();

        // On the plate the weld runs ALONG; the U chamfer is SYMMETRIC, and its spacing becomes
        // the gap.
        assertEquals(EWeldOrientation.ALONG, weld.getOrientation());
        assertEquals(EWeldSymmetry.SYMMETRIC, weld.getSymmetry());
        assertEquals(1, weld.getGap(), EPS);
        // ALONG_BEVEL is exposed as EHazType.CHAMFER.
        assertEquals(EHazType.CHAMFER, weld.getHaz().getType());
        assertEquals(4, weld.getHaz().getWidth(), EPS);
        // height 20 - 2, half angle 10°, width r + tan(10°) (18 - r)
        assertU(weld.getTopChamfer(), 5.6449047, 18, 10, 3);
        // The width above is 3 + tan 10° × 15 = 3 + 2.6449 = 5.6449; a single U chamfer has no
        // bottom part.
        assertNull(weld.getBottomChamfer());
    }

    @Test
    void teeWeldWithBeads() throws IOException {
        TeeWeldChamfer left = new TeeWeldChamfer();
        left.setHc(10);
        left.setA(45);
        TeeWeldChamfer right = new TeeWeldChamfer();
        right.setHc(6);
        right.setA(30);
        BackStrip strip = new BackStrip();
        strip.setH(6);
        strip.setL(8);
        TeeWeld teeWeld = new TeeWeld();
        teeWeld.setTeeWeldChamfer1(left);
        teeWeld.setTeeWeldChamfer2(right);
        teeWeld.setBackStrip1(strip);
        ITeeWeld weld = (ITeeWeld) specimen(null, teeWeld).getWeld();

        // Tee chamfers take Hc as height and Hc × tan A as width: 10 × tan 45° = 10 and 6 × tan
        // 30° = 3.4641.
        assertV(weld.getLeftChamfer(), 10, 10, 45);
        assertV(weld.getRightChamfer(), 3.4641016, 6, 30);
        // The bead comes from the back strip H 6, L 8: angle atan(6/8) = 36.870°, external length
        // √(36 + 64) = 10, throat 6 × 8 / 10 = 4.8.
        IWeldBead bead = weld.getLeftBead();
        assertEquals(6, bead.getHeight(), EPS);
        assertEquals(8, bead.getLength(), EPS);
        assertEquals(36.8698976, bead.getAngle(), EPS);
        assertEquals(10, bead.getExternalLength(), EPS);
        assertEquals(4.8, bead.getThroat(), EPS);
        // Only the first back strip is set, so the right bead is null.
        assertNull(weld.getRightBead());
    }

    @Test
    void nozzleWeldSetOn() throws IOException {
        ChamferY y = new ChamferY();
        y.setS(2);
        y.setAngle(45);
        NozzleWeldSetOnV setOn = new NozzleWeldSetOnV();
        setOn.setChamfer(y);
        setOn.setLength(10);
        setOn.setThroat(4);
        setOn.setVariableAngle(true);
        INozzleWeld weld = (INozzleWeld) specimen(nozzle(), setOn).getWeld();

        assertEquals(50, weld.getWeldedCylinder().getExternalRadius(), EPS); // the secondary cylinder
        assertTrue(weld.isVariableAngle());
        // Without a fillet, a set-on weld reports both radii as 0.
        assertEquals(0, weld.getInnerRadius(), EPS);
        assertEquals(0, weld.getOutterRadius(), EPS);
        // The Y chamfer keeps its 45° unhalved, so width = 8 × tan 45° = 8, and it appears as the
        // outer chamfer only.
        assertV(weld.getOutterChamfer(), 8, 8, 45); // 10 thick - 2
        assertNull(weld.getInnerChamfer());
        // legs a, b of the bead: a b = throat * length = 40, a² + b² = 100
        IWeldBead bead = weld.getBead();
        // Solving gives √80 = 8.9443 as length and √20 = 4.4721 as height. The angle is
        // atan(4.4721 / 8.9443) = atan(0.5) = 26.565°, and the external length is the set length
        // 10.
        assertEquals(10, bead.getExternalLength(), EPS);
        assertEquals(8.9442719, bead.getLength(), EPS);
        assertEquals(4.4721360, bead.getHeight(), EPS);
        assertEquals(26.5650512, bead.getAngle(), EPS);
        assertEquals(4, bead.getThroat(), EPS);
    }

    // ---------------------------------------------------------------- rules

    /** Heights from the thickness, halved angles of symmetric chamfers, widths of WeldChamferUtils. */
    @Test
    void chamferShapes() throws IOException {
        ChamferV v = new ChamferV();
        v.setS(4);
        v.setAngle(60);
        IBasicWeld weld = (IBasicWeld) specimen(null, weld(v)).getWeld();
        // Height 20 - 4 = 16, angle 60 halved to 30, width 16 × tan 30° = 9.2376.
        assertV(weld.getTopChamfer(), 9.2376043, 16, 30);

        ChamferJ j = new ChamferJ();
        j.setS(2);
        j.setAngle(15);
        j.setR(4);
        weld = (IBasicWeld) specimen(null, weld(j)).getWeld();
        // A J chamfer is one-sided, so its 15° is kept whole; the width below is 4 + 0.26795 × 14
        // = 7.7513.
        assertEquals(EWeldSymmetry.ONE_SIDED, weld.getSymmetry());
        assertU(weld.getTopChamfer(), 7.7512887, 18, 15, 4); // r + tan(15°) (18 - r)

        // Widths 11 × tan 30° = 6.3509 and 7 × tan 45° = 7.
        weld = (IBasicWeld) specimen(null, weld(chamferK())).getWeld();
        assertV(weld.getTopChamfer(), 6.3508530, 11, 30); // 20 - 8 - 2/2
        assertV(weld.getBottomChamfer(), 7, 7, 45); // 8 - 2/2

        ChamferXVVU xvvu = new ChamferXVVU();
        xvvu.setH(12);
        xvvu.setH2(5);
        xvvu.setS(2);
        xvvu.setAngle1(60);
        xvvu.setAngle2(40);
        xvvu.setAngle3(20);
        xvvu.setR(3);
        weld = (IBasicWeld) specimen(null, weld(xvvu)).getWeld();
        // The top of an XVVU chamfer is a multi chamfer of two V parts, inner first.
        List<IWeldChamfer> top = ((IWeldMultiChamfer) weld.getTopChamfer()).getChamferList();
        assertEquals(2, top.size());
        // Widths 6 × tan 20° = 2.1838 and 8 × tan 30° = 4.6188; the bottom U is 3 + tan 10° × (4 -
        // 3) = 3.1763.
        assertV(top.get(0), 2.1838214, 6, 20); // inner: 12 - 5 - 1
        assertV(top.get(1), 4.6188022, 8, 30); // outer: 20 - 12
        assertU(weld.getBottomChamfer(), 3.1763270, 4, 10, 3); // 5 - 1

        ChamferStraight straight = new ChamferStraight();
        straight.setSpacing(3);
        weld = (IBasicWeld) specimen(null, weld(straight)).getWeld();
        // A straight chamfer keeps only its spacing, as the gap.
        assertEquals(3, weld.getGap(), EPS);
        assertNull(weld.getTopChamfer());
        assertNull(weld.getBottomChamfer());
        assertNull(weld.getHaz());
    }

    /** A weld on a cylinder takes its orientation and thickness; nozzle welds their cylinder by kind. */
    @Test
    void cylinderBranches() throws IOException {
        ChamferV v = new ChamferV();
        v.setS(5);
        v.setAngle(90);
        IBasicWeld across = (IBasicWeld) specimen(cylinder(1000, 360, 150, 25, EnumOrientation.ACROSS), weld(v))
                .getWeld();
        // The orientation follows the cylinder's; the 90° angle is halved to 45, so width = 20 ×
        // tan 45° = 20.
        assertEquals(EWeldOrientation.ACROSS, across.getOrientation());
        assertV(across.getTopChamfer(), 20, 20, 45); // 25 - 5
        IBasicWeld along = (IBasicWeld) specimen(cylinder(1000, 360, 150, 25, EnumOrientation.ALONG), weld(v))
                .getWeld();
        assertEquals(EWeldOrientation.ALONG, along.getOrientation());

        NozzleWeldSetInK setIn = new NozzleWeldSetInK();
        setIn.setChamfer(chamferK());
        setIn.setLength(10);
        setIn.setThroat(4);
        // A set-in weld is on the main cylinder, and its K sides swap relative to the plate.
        INozzleWeld weld = (INozzleWeld) specimen(nozzle(), setIn).getWeld();
        assertEquals(200, weld.getWeldedCylinder().getExternalRadius(), EPS); // the main cylinder, 20 thick
        // Outer 8 - 1 = 7 at 30°, width 7 × tan 30° = 4.0415; inner 20 - 8 - 1 = 11 at 45°, width
        // 11.
        assertV(weld.getOutterChamfer(), 4.0414519, 7, 30); // 8 - 2/2
        assertV(weld.getInnerChamfer(), 11, 11, 45); // 20 - 8 - 2/2
        // Variable angle is never set on this weld, so it reads false.
        assertFalse(weld.isVariableAngle());

        INozzleWeld fillet = (INozzleWeld) specimen(nozzle(), null).getWeld(); // no weld: the fillet
        // The radii come from the nozzle's 5/8 fillet, and no chamfer, bead or welded cylinder is
        // reported.
        assertEquals(5, fillet.getInnerRadius(), EPS);
        assertEquals(8, fillet.getOutterRadius(), EPS);
        assertNull(fillet.getOutterChamfer());
        assertNull(fillet.getBead());
        assertNull(fillet.getWeldedCylinder());
    }

    @Test
    void unsupportedSpecimensThrow() throws IOException {
        // The acquisition opens without error; only getWeld throws.
        ISpecimen noChamfer = specimen(null, weld(null));
        assertThrows(UnsupportedOperationException.class, noChamfer::getWeld);

        // A nozzle weld on the plate geometry.
        ISpecimen nozzleWeldOnPlate = specimen(null, new NozzleWeldSetOnV());
        assertThrows(UnsupportedOperationException.class, nozzleWeldOnPlate::getWeld);

        Impact impact = AcquisitionWriter.minimalImpact();
        ((PieceParametrique) impact.getPrepVerif().getPiece()).setGeometrie(null);
        // Written directly, outside the specimen helper and its opened list.
        File file = new AcquisitionWriter(impact).writeFolder(dir, "noGeometry");
        // Not tracked by closeAll, hence try-with-resources.
        try (IAcquisition acquisition = new CaptureReviewAPI().openAcquisition(file)) {
            // The method reference evaluates getSpecimen at once, so opening and getSpecimen must
            // succeed; only getGeometry throws.
            assertThrows(UnsupportedOperationException.class, acquisition.getSpecimen()::getGeometry);
        }
    }
}
