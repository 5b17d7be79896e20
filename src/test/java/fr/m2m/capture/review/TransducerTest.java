/*
 * Builds small acquisitions from a minimal Impact model, edits its first transducer or adds more,
 * and writes each one to disk. Each is reopened through the API to check the transducer view:
 * name, frequency, reference side, wedge geometry and refracted angle, probes with their
 * element-to-channel maps, dicing and element balancing. Each test writes a folder "t" in its own
 * temp dir and closes the acquisition with try-with-resources. Static helpers at the end assemble
 * model parts; transducers, linear and dual stay package-visible.
 */
package fr.m2m.capture.review;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import fr.m2m.capture.review.testdata.AcquisitionWriter;
import fr.m2m.capture.review.transducer.EWaveType;
import fr.m2m.capture.review.transducer.IAngledWedge;
import fr.m2m.capture.review.transducer.ICircularDicing;
import fr.m2m.capture.review.transducer.IElementBalancing;
import fr.m2m.capture.review.transducer.IFlatWedge;
import fr.m2m.capture.review.transducer.IProbe;
import fr.m2m.capture.review.transducer.IRectangularDicing;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.m2m.capture.review.transducer.ETransducerReference;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.DecMonoRectangle;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.EnumNumberingDual;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.Equilibrage;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 11: the transducers of an acquisition, their wedges, probes, dicing and element balancing. */
class TransducerTest {

    /**
     * An instance field, so each test gets a fresh directory and the shared folder name "t" never
     * collides.
     */
    @TempDir
    File dir;

    @Test
    void readsAPhasedArrayOnAnAngledWedgeWithItsBalancing() throws IOException {
        Impact impact = AcquisitionWriter.minimalImpact();
        Transducer t1 = transducers(impact).get(0);
        t1.getSonde().setDecoupage(linear(16, 1));
        t1.setSabot(sabot(angled(36, EnumTypeOnde.ONDE_T)));
        t1.getRepereTransducer().setRepereSabot(EnumRepereSabot.AVANT);
        Equilibrage balancing = new Equilibrage();
        // Gains 1, 10 and 0.1 per channel read back as 20 log10: 0, 20 and -20 dB. Channels past
        // the list still appear, at 0 dB, for 16 entries in all.
        balancing.getAmplicationParVoie().addAll(List.of(1.0, 10.0, 0.1));
        balancing.getDisabledChannels().add(3);
        balancing.getDefectiveChannels().add(7);
        t1.setEquilibrage(balancing);

        try (IAcquisition acq = open(impact)) {
            ITransducer t = single(acq.getTransducers());
            assertEquals("PE 5MHz", t.getName(ELang.FR));
            assertEquals(5e6, t.getFrequency());
            assertEquals(ETransducerReference.FRONT, t.getReference());
            IAngledWedge wedge = t.getWedge().asAngledWedge();
            // From angled(): the length, width and speed, then Ha as height, Hb as orthogonal
            // height and A as beam exit offset.
            assertEquals(List.of(30.0, 20.0, 2330.0, 10.0, 8.0, 12.0), List.of(wedge.getLength(), wedge.getWidth(),
                    wedge.getLWSpeed(), wedge.getHeight(), wedge.getOrthoHeight(), wedge.getBeamExitOffset()));
            assertEquals(36.0, wedge.getIncidentAngle());
            assertEquals(EWaveType.SW, wedge.getWaveType());
            // Snell: asin(3230 / 2330 * sin 36°)
            assertEquals(54.5702, wedge.getRefractedAngle(), 1e-4);

            IProbe probe = single(t.getProbes());
            assertEquals(List.of(0.0, 0.0, 0.0), List.of(probe.getTiltAngle(), probe.getSpinAngle(), probe.getOffset()));
            assertEquals(channels(16, 0), probe.getElementToChannelMap());
            IRectangularDicing dicing = probe.getElementDicing().asRectangularDicing();
            assertEquals(16, dicing.getElementCount());
            // A linear array reads as rectangular with 1 transversal element, whose pitch is the
            // 10 mm width and whose gap is 0.
            assertEquals(List.of(16.0, 0.6, 0.1, 1.0, 10.0, 0.0), List.of((double) dicing.getLongitudinalElementCount(),
                    dicing.getLongitudinalPitch(), dicing.getLongitudinalGap(), (double) dicing.getTransversalElementCount(),
                    dicing.getTransversalPitch(), dicing.getTransversalGap()));
            assertEquals(IntStream.range(0, 16).boxed().toList(), dicing.getElements());
            IElementBalancing elementBalancing = probe.getElementBalacing();
            assertEquals(Set.of(3), elementBalancing.getDisabledElements());
            assertEquals(Set.of(7), elementBalancing.getDefectiveElements());
            Map<Integer, Double> gains = elementBalancing.getGainMap();
            assertEquals(16, gains.size());
            assertEquals(0.0, gains.get(0), 1e-9);
            assertEquals(20.0, gains.get(1), 1e-9);
            assertEquals(-20.0, gains.get(2), 1e-9);
            // Unlisted channel 15 comes back as exactly 0.0, compared with no delta.
            assertEquals(0.0, gains.get(15));
        }
    }

    @Test
    void readsATofdPairOnAFlatWedgeAsTwoTransducers() throws IOException {
        Impact impact = AcquisitionWriter.minimalImpact();
        Transducer t1 = transducers(impact).get(0);
        t1.getSonde().setConfigurationSonde(new ConfigSondeTOFD());
        SabotPlat flat = new SabotPlat();
        flat.setLongueur(20);
        flat.setHauteur(5);
        t1.setSabot(sabot(flat));
        t1.getRepereTransducer().setRepereSabot(EnumRepereSabot.ARRIERE);

        try (IAcquisition acq = open(impact)) {
            List<ITransducer> pair = acq.getTransducers();
            assertEquals(2, pair.size());
            assertNotSame(pair.get(0), pair.get(1));
            for (ITransducer t : pair) {
                assertEquals("PE 5MHz", t.getName());
                assertEquals(5e6, t.getFrequency());
                assertEquals(ETransducerReference.BACK, t.getReference());
                // A flat wedge has no angled view, so the cast to IFlatWedge reaches its height.
                assertNull(t.getWedge().asAngledWedge());
                assertEquals(5.0, ((IFlatWedge) t.getWedge()).getHeight());
                assertEquals(20.0, t.getWedge().getLength());
                IProbe probe = single(t.getProbes());
                assertEquals(6.35, ((ICircularDicing) probe.getElementDicing()).getDiameter());
                assertEquals(Map.of(0, 0), probe.getElementToChannelMap());
                // No Equilibrage is set on this transducer, and the balancing reads as null.
                assertNull(probe.getElementBalacing());
            }
        }
    }

    /** A dual (TRL) probe: an emitter and a mirrored receiver; its elements are numbered on or restart. */
    @Test
    void dualProbeSplitsIntoMirroredEmitterAndReceiver() throws IOException {
        Impact impact = AcquisitionWriter.minimalImpact();
        Transducer continuous = transducers(impact).get(0);
        dual(continuous, null);
        Transducer independent = AcquisitionWriter.contactTransducer("T2", "dual independent");
        dual(independent, EnumNumberingDual.INDEPENDANT);
        transducers(impact).add(independent);

        try (IAcquisition acq = open(impact)) {
            List<IProbe> probes = acq.getTransducers().get(0).getProbes();
            assertEquals(2, probes.size());
            IProbe emitter = probes.get(0);
            IProbe receiver = probes.get(1);
            // Emitter values are half the roof (10), squint (4) and gap (6) set in dual; the
            // receiver gets the negated values.
            assertEquals(List.of(5.0, 2.0, 3.0), List.of(emitter.getTiltAngle(), emitter.getSpinAngle(), emitter.getOffset()));
            assertEquals(List.of(-5.0, -2.0, -3.0),
                    List.of(receiver.getTiltAngle(), receiver.getSpinAngle(), receiver.getOffset()));
            assertEquals(channels(8, 0), emitter.getElementToChannelMap());
            // Reception channels start at 1-based 33, so 0-based 32.
            assertEquals(channels(8, 32), receiver.getElementToChannelMap());
            assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7), emitter.getElementDicing().asRectangularDicing().getElements());
            assertEquals(List.of(8, 9, 10, 11, 12, 13, 14, 15),
                    receiver.getElementDicing().asRectangularDicing().getElements());

            // Index 1 is the receiver of the second transducer; INDEPENDANT restarts its numbering
            // at 0.
            IProbe independentReceiver = acq.getTransducers().get(1).getProbes().get(1);
            assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7),
                    independentReceiver.getElementDicing().asRectangularDicing().getElements());
        }
    }

    @Test
    void matrixRectangleAndDiscDicing() throws IOException {
        Impact impact = AcquisitionWriter.minimalImpact();
        Transducer matrix = AcquisitionWriter.contactTransducer("M", "matrix");
        DecMultiMatriciel grid = new DecMultiMatriciel();
        grid.setNbEltLongueur(4);
        grid.setPitchLongueur(1.0);
        grid.setEspaceInterLongueur(0.2);
        grid.setNbEltLargeur(2);
        grid.setPitchLargeur(2.5);
        grid.setEspaceInterLargeur(0.3);
        grid.setFirstChannel(9);
        matrix.getSonde().setDecoupage(grid);
        Transducer rectangle = AcquisitionWriter.contactTransducer("R", "rectangle");
        DecMonoRectangle element = new DecMonoRectangle();
        element.setLongueur(10);
        element.setLargeur(6);
        rectangle.getSonde().setDecoupage(element);
        transducers(impact).addAll(List.of(matrix, rectangle));

        try (IAcquisition acq = open(impact)) {
            IProbe matrixProbe = acq.getTransducers().get(1).getProbes().get(0);
            IRectangularDicing m = matrixProbe.getElementDicing().asRectangularDicing();
            assertEquals(8, m.getElementCount());
            assertEquals(List.of(4.0, 1.0, 0.2, 2.0, 2.5, 0.3), List.of((double) m.getLongitudinalElementCount(),
                    m.getLongitudinalPitch(), m.getLongitudinalGap(), (double) m.getTransversalElementCount(),
                    m.getTransversalPitch(), m.getTransversalGap()));
            assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7), m.getElements());
            assertEquals(channels(8, 8), matrixProbe.getElementToChannelMap());

            IRectangularDicing r = acq.getTransducers().get(2).getProbes().get(0).getElementDicing().asRectangularDicing();
            assertEquals(1, r.getElementCount());
            // A single rectangle reports its 10 mm length and 6 mm width as its two pitches.
            assertEquals(List.of(10.0, 6.0), List.of(r.getLongitudinalPitch(), r.getTransversalPitch()));
            assertEquals(List.of(0), r.getElements());

            ICircularDicing disc = (ICircularDicing) acq.getTransducers().get(0).getProbes().get(0).getElementDicing();
            assertEquals(1, disc.getElementCount());
            assertNull(disc.asRectangularDicing());
        }
    }

    /** The refracted angle takes the specimen speed of the wedge's wave type (steel: LW 5900, SW 3230 m/s). */
    @Test
    void refractedAngleUsesTheSpeedOfTheWedgeWaveType() throws IOException {
        Impact impact = AcquisitionWriter.minimalImpact();
        transducers(impact).get(0).setSabot(sabot(angled(20, EnumTypeOnde.ONDE_L)));
        Transducer shear = AcquisitionWriter.contactTransducer("T2", "shear");
        shear.setSabot(sabot(angled(20, EnumTypeOnde.ONDE_T)));
        transducers(impact).add(shear);

        try (IAcquisition acq = open(impact)) {
            IAngledWedge longitudinal = acq.getTransducers().get(0).getWedge().asAngledWedge();
            IAngledWedge transversal = acq.getTransducers().get(1).getWedge().asAngledWedge();
            assertEquals(EWaveType.LW, longitudinal.getWaveType());
            // The same 20 degree incidence gives different refraction, because the specimen speed
            // follows the wedge wave type.
            assertEquals(60.0039, longitudinal.getRefractedAngle(), 1e-4); // asin(5900 / 2330 * sin 20°)
            assertEquals(28.3028, transversal.getRefractedAngle(), 1e-4); // asin(3230 / 2330 * sin 20°)
        }
    }

    // helpers, also used by SalvoTest

    static List<Transducer> transducers(Impact impact) {
        // Tests add transducers to this returned list and expect them in the written model.
        return impact.getPrepVerif().getTransducers().getTransducer();
    }

    /** Linear array: n elements, pitch 0.6, gap 0.1, width 10 mm, first channel (from 1). */
    static DecMultiLineaire linear(int n, int firstChannel) {
        // Lengths here are in millimetres, unlike arrayTransducer in TfmTest, which uses metres.
        DecMultiLineaire dicing = new DecMultiLineaire();
        dicing.setNbElements(n);
        dicing.setPitch(0.6);
        dicing.setEspaceInter(0.1);
        dicing.setLargeur(10);
        dicing.setFirstChannel(firstChannel);
        return dicing;
    }

    /** Dual probe of 2 x 8 elements (reception channels from 33), roof 10°, squint 4°, gap 6 mm. */
    static void dual(Transducer transducer, EnumNumberingDual numbering) {
        // The TRL configuration and the WedgeTRL on a flat wedge make the probe read back as an
        // emitter and a receiver of 8 elements each.
        transducer.getSonde().setConfigurationSonde(new ConfigSondeTRL());
        DecMultiLineaire dicing = linear(8, 1);
        dicing.setFirstChannelReception(33);
        transducer.getSonde().setDecoupage(dicing);
        WedgeTRL trl = new WedgeTRL();
        trl.setRoofAngle(10);
        trl.setSquint(4);
        trl.setGap(6);
        trl.setNumberingMode(numbering);
        SabotPlat flat = new SabotPlat();
        flat.setTrl(trl);
        transducer.setSabot(sabot(flat));
    }

    /** 30 x 20 mm wedge, 2330 m/s, heights 10 and 8 mm, beam exit 12 mm. */
    private static SabotIncline angled(double angle, EnumTypeOnde waveType) {
        SabotIncline wedge = new SabotIncline();
        wedge.setLongueur(30);
        wedge.setLargeur(20);
        wedge.setVitesse(2330);
        wedge.setAngle(angle);
        wedge.setHa(10);
        wedge.setHb(8);
        wedge.setA(12);
        wedge.setTypeOnde(waveType);
        return wedge;
    }

    private static Sabot sabot(GeometrieSabot geometry) {
        Sabot sabot = new Sabot();
        sabot.setGeometrieSabot(geometry);
        return sabot;
    }

    /** Element i on channel first + i. */
    private static Map<Integer, Integer> channels(int n, int first) {
        // For n = 3 and first = 8: {0=8, 1=9, 2=10}.
        return IntStream.range(0, n).boxed().collect(Collectors.toMap(i -> i, i -> first + i));
    }

    private static <T> T single(List<T> list) {
        // Fails unless the list holds exactly one element, then returns it.
        assertEquals(1, list.size());
        return list.get(0);
    }

    private IAcquisition open(Impact impact) throws IOException {
        return new CaptureReviewAPI().openAcquisition(new AcquisitionWriter(impact).writeFolder(dir, "t"));
    }
}
