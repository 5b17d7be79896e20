package fr.pelnenia.impact.util;

import fr.m2m.capture.review.model.transducer.dto.DicingUtils;
import fr.pelnenia.impact.access.GekkoNameUtil;
import fr.pelnenia.impact.access.GekkoPosUtil;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.extractor.FixedPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.BrasSinus;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.ColorItem;
import fr.pelnenia.impact.uimodel.ConfigSondePitchCatch;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.Desorientation;
import fr.pelnenia.impact.uimodel.EnumNumberingDual;
import fr.pelnenia.impact.uimodel.EnumResolution;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.GatePalette;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SalvoPalette;
import fr.pelnenia.impact.uimodel.SectorialSweep;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.uimodel.WedgeTRL;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/** Queries on the Impact model. */
public final class ImpactTools {

    /** Wave-type mask of a ray path leg, see {@link #getTypeOndeMasks(Balayage)}. */
    public static final int MASK_ONDE_L = 1;

    public static final int MASK_ONDE_T = 2;

    /** Finds the coder axis that encodes a trajectory axis. */
    @FunctionalInterface
    public interface IFinderCoderAxis {

        AxeCodeur findCoderAxis(CodeurMeca codeurMeca, TrajectoryEncodedAxis trajectoryAxis);
    }

    /** The coder axis with the input of the trajectory axis. */
    private static final IFinderCoderAxis FINDER_BY_INPUT = (codeurMeca, axis) -> codeurMeca.getAxe().stream()
            .filter(axe -> axe.getInput() == axis.getInput()).findFirst().orElseThrow(UnsupportedOperationException::new);

    // salvo kind

    private static Balayage getBalayage(Rafale rafale) {
        return rafale.getCalibTirs() instanceof CalibrationBalayage calibration ? calibration.getBalayage() : null;
    }

    public static boolean isBalayageFTP(Rafale rafale) {
        return GekkoNameUtil.isBalayageFTP(rafale);
    }

    public static boolean isBalayageATFM(Rafale rafale) {
        return getBalayage(rafale) instanceof ATFM;
    }

    public static FTP getBalayageFTP(Rafale rafale) {
        return (FTP) getBalayage(rafale);
    }

    public static ATFM getBalayageATFM(Rafale rafale) {
        return (ATFM) getBalayage(rafale);
    }

    /** A TFM salvo emitting plane waves (PWI); the other emission, one element at a time, is FMC. */
    public static boolean isPWI(Rafale rafale) {
        return isBalayageFTP(rafale) && getBalayageFTP(rafale).getEmissionSweep() instanceof SectorialSweep;
    }

    public static boolean isPCI(Rafale rafale) {
        return isBalayageFTP(rafale) && getBalayageFTP(rafale).isPci();
    }

    /**
     * Reference of a phase coherence (PCI) image, whose values lie in [-ref, ref]: the coherent sum of the unit
     * phasors of the aperture elements is at most their count.
     */
    public static int computeAmpRef(Rafale rafale) {
        return getBalayageFTP(rafale).getAperture();
    }

    /** Number of plane waves of a PWI salvo. */
    public static int computeNbShotEmission(Rafale rafale) {
        SectorialSweep sweep = (SectorialSweep) getBalayageFTP(rafale).getEmissionSweep();
        return countSteps(sweep.getInitialAngle(), sweep.getFinalAngle(), sweep.getAngleStep());
    }

    public static boolean isMono(Rafale rafale) {
        return rafale.getTransducerEmission().getSonde().getDecoupage() instanceof DecMono;
    }

    // transducer

    /** Sampling period: the inverse of the sampling frequency (MHz gives µs). */
    public static double getDt(Transducer transducer) {
        return 1.0 / transducer.getReglageHardTransducer().getFrequenceEchantillonnage();
    }

    public static boolean isTRL(Transducer transducer) {
        return transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeTRL;
    }

    public static boolean isPitchCatch(Transducer transducer) {
        return transducer.getSonde().getConfigurationSonde() instanceof ConfigSondePitchCatch;
    }

    /** A dual wedge whose reception elements are numbered after the emission ones. */
    public static boolean isDualContinuous(Transducer transducer) {
        WedgeTRL trl = transducer.getSabot() != null ? transducer.getSabot().getGeometrieSabot().getTrl() : null;
        return trl != null && trl.getNumberingMode() != EnumNumberingDual.INDEPENDANT;
    }

    /** Element count of the probe (of one half of a dual probe). */
    public static int computeNbElements(Transducer transducer) {
        int[] grid = getGridSize(transducer.getSonde().getDecoupage());
        return grid[0] * grid[1];
    }

    /** Element numbers (from 0), [row][column], rows across the probe. */
    public static int[][] computeEmissionElementNumbers(Transducer transducer) {
        return computeElementNumbers(transducer, 0);
    }

    /** Idem; with a continuous dual numbering, the reception elements follow the emission ones. */
    public static int[][] computeReceptionElementNumbers(Transducer transducer) {
        return computeElementNumbers(transducer, isTRL(transducer) && isDualContinuous(transducer) ? computeNbElements(transducer) : 0);
    }

    private static int[][] computeElementNumbers(Transducer transducer, int first) {
        int[] grid = getGridSize(transducer.getSonde().getDecoupage());
        int[][] numbers = new int[grid[0]][grid[1]];
        for (int row : MathUtil.count(grid[0])) {
            for (int column : MathUtil.count(grid[1])) {
                numbers[row][column] = first + row * grid[1] + column;
            }
        }
        return numbers;
    }

    /** {rows, columns} of the elements. */
    private static int[] getGridSize(Decoupage decoupage) {
        if (decoupage instanceof DecMultiMatriciel matrix) {
            return new int[] {matrix.getNbEltLargeur(), matrix.getNbEltLongueur()};
        } else if (decoupage instanceof DecMultiLineaire linear) {
            return new int[] {1, linear.getNbElements()};
        }
        return new int[] {1, 1};
    }

    // sweeps and shots

    /** Number of values from first to last by step, last included; 1 for a null step. */
    private static int countSteps(double first, double last, double step) {
        return step == 0.0 ? 1 : (int) Math.floor(Math.abs((last - first) / step) + 1e-6) + 1;
    }

    /** Aperture positions along the elements. */
    public static int computeNbTirs(BalayageElectronique balayage) {
        return countSteps(0, balayage.getDernierElement() - balayage.getPremierElement() + 1 - balayage.getOuverture(),
                balayage.getPas());
    }

    /** Aperture positions along the elements, stepped by the resolution, one angle each. */
    public static int computeNbTirs(BalayageCompound balayage) {
        double step = balayage.getResolution() == EnumResolution.FINE ? 0.5 : balayage.getResolution() == EnumResolution.COARSE ? 2.0 : 1.0;
        return countSteps(0, balayage.getDernierElement() - balayage.getPremierElement() + 1 - balayage.getOuverture(), step);
    }

    /** Angles of the sweep, for each skew plane. */
    public static int computeNbTirs(BalayageSectoriel balayage) {
        return countSteps(balayage.getAngleDebut(), balayage.getAngleFin(), balayage.getPasAngulaire())
                * getNbPlan(balayage.getDesorientation());
    }

    /** Shots of the salvo, all skews; 1 for a salvo without sweep. */
    public static int computeNbTirs(Rafale rafale) {
        Balayage balayage = getBalayage(rafale);
        if (balayage instanceof BalayageElectronique electronique) {
            return computeNbTirs(electronique);
        } else if (balayage instanceof BalayageCompound compound) {
            return computeNbTirs(compound);
        } else if (balayage instanceof BalayageSectoriel sectoriel) {
            return computeNbTirs(sectoriel);
        } else if (balayage instanceof BalayageImportCivaLaws civa) {
            return civa.getNs() * civa.getNt();
        } else if (balayage instanceof FTP ftp) {
            return isPWI(rafale) ? computeNbShotEmission(rafale) : ftp.getAperture();
        } else if (balayage instanceof ATFM) {
            return computeNbElements(rafale.getTransducerReception());
        }
        return 1;
    }

    /** From angleDebut to angleFin over the shots. */
    public static double computeAngleStep(BalayageCompound balayage) {
        int nbTirs = computeNbTirs(balayage);
        return nbTirs > 1 ? (balayage.getAngleFin() - balayage.getAngleDebut()) / (nbTirs - 1) : 0.0;
    }

    /** Skew planes; 1 without desorientation. */
    public static int getNbPlan(Desorientation desorientation) {
        return desorientation == null ? 1
                : countSteps(desorientation.getAngleDebut(), desorientation.getAngleFin(), desorientation.getPasAngulaire());
    }

    public static int getSkewCount(Rafale rafale) {
        return getBalayage(rafale) instanceof BalayageSectoriel sectoriel ? getNbPlan(sectoriel.getDesorientation()) : 1;
    }

    /** Sequences of the salvo: aperture positions (pseudo transducers) of a linear sweep, else skew planes. */
    public static int getSequenceCount(Rafale rafale) {
        return getBalayage(rafale) instanceof BalayageElectronique electronique ? computeNbTirs(electronique) : getSkewCount(rafale);
    }

    /** Shots per sequence. */
    public static int getShotCount(Rafale rafale) {
        return computeNbTirs(rafale) / getSequenceCount(rafale);
    }

    /** Wave-type mask (MASK_ONDE_L or MASK_ONDE_T) of each leg of the ray paths; a TFM mode names its legs. */
    public static int[] getTypeOndeMasks(Balayage balayage) {
        if (balayage instanceof FTP ftp) {
            return ftp.getMode().name().chars().map(leg -> leg == 'T' ? MASK_ONDE_T : MASK_ONDE_L).toArray();
        }
        EnumTypeOnde typeOnde = balayage instanceof BalayageElectronique electronique ? electronique.getTypeOnde()
                : balayage instanceof BalayageCompound compound ? compound.getTypeOnde()
                : balayage instanceof BalayageSectoriel sectoriel ? sectoriel.getTypeOnde()
                : balayage instanceof BalayageImportCivaLaws civa ? civa.getTypeOnde()
                : EnumTypeOnde.ONDE_L;
        int mask = typeOnde == EnumTypeOnde.ONDE_T ? MASK_ONDE_T : MASK_ONDE_L;
        return new int[] {mask, mask};
    }

    // physics

    public static double getSpecimenSpeed(Materiau materiau, EnumTypeOnde typeOnde) {
        return typeOnde == EnumTypeOnde.ONDE_T ? materiau.getVitesseOndeT() : materiau.getVitesseOndeL();
    }

    /** One period of the frequency. */
    public static double computePulseWidth(double frequency) {
        return 1.0 / frequency;
    }

    /** Wavelength = speed × period (= speed / frequency). */
    public static double computeLambda(double speed, double pulse) {
        return speed * pulse;
    }

    /** Snell's law: sin(refracted) / specimenSpeed = sin(incident) / wedgeSpeed; angles in degrees. */
    public static double computeRefractionAngle(double specimenSpeed, double wedgeSpeed, double incidentAngle) {
        return Math.toDegrees(Math.asin(specimenSpeed / wedgeSpeed * Math.sin(Math.toRadians(incidentAngle))));
    }

    /**
     * Base leg of the right-angled bead whose face is the weld length and whose throat (height onto the face) is
     * the weld throat: legs a, b with a² + b² = length² and a·b = throat·length; the longer leg is the base.
     * The nozzle shape does not enter this plain rule.
     */
    public static double computeNozzleWeldInternalLength(NozzleWeld nozzleWeld, Nozzle nozzle) {
        double length = nozzleWeld.getLength();
        double throat = nozzleWeld.getThroat();
        return (Math.sqrt(length * length + 2 * throat * length) + Math.sqrt(length * length - 2 * throat * length)) / 2;
    }

    // palettes

    /** Components 0..255. */
    public static Color colorItemToColor(ColorItem colorItem) {
        return new Color(colorItem.getRed(), colorItem.getGreen(), colorItem.getBlue(), colorItem.getAlpha());
    }

    /** The palettes of a salvo, or null. */
    public static SalvoPalette findSalvoPalette(Impact impact, int salvoId) {
        return impact.getApplication().getFamilleApp().getLayoutAcquisition().getSalvoPalette().stream()
                .filter(palette -> palette.getSalvoId() == salvoId).findFirst().orElse(null);
    }

    /** The palettes of a gate (31 synchronisation, 32 digitization), or null. */
    public static GatePalette findGatePalette(Impact impact, int salvoId, int gateId) {
        SalvoPalette salvoPalette = findSalvoPalette(impact, salvoId);
        return salvoPalette == null ? null : salvoPalette.getGatePalette().stream()
                .filter(palette -> palette.getGateId() == gateId).findFirst().orElse(null);
    }

    // positions

    public static TransducerPositionning findTransducerPositionning(Calibration calibration, Transducer transducer) {
        return calibration.getRafales().getMapTransducerPositionning().getTransducerPositionning().stream()
                .filter(positionning -> positionning.getTransducer().getTransducerID().equals(transducer.getTransducerID()))
                .findFirst().orElseThrow(UnsupportedOperationException::new);
    }

    public static TransducerReference findTransducerReference(Impact impact, Transducer transducer) {
        return findTransducerReference(GekkoPosUtil.getMotion(impact), transducer);
    }

    public static TransducerReference findTransducerReference(Motion motion, Transducer transducer) {
        return motion.getReferences().getTransducerReference().stream()
                .filter(reference -> reference.getTransducer().getTransducerID().equals(transducer.getTransducerID()))
                .findFirst().orElseThrow(UnsupportedOperationException::new);
    }

    /** Cartography: a linear sweep whose aperture positions fill the index axis between the steps of an increment axis. */
    public static boolean isCarto(Impact impact, Rafale rafale) {
        return getBalayage(rafale) instanceof BalayageElectronique && GekkoPosUtil.getTrajectoryIncrementAxis(impact) != null;
    }

    public static boolean isBrasSinus(Impact impact) {
        return GekkoPosUtil.getCodeur(impact) instanceof BrasSinus;
    }

    /**
     * {scan, index} offset of the aperture centre of a sequence from the probe centre, for a probe at that
     * orientation (degrees); none but for a linear sweep.
     */
    public static double[] computePseudoTransducerOffset(Rafale rafale, double orientation, int sequenceIndex) {
        double offset = 0.0;
        Decoupage decoupage = rafale.getTransducerEmission().getSonde().getDecoupage();
        if (getBalayage(rafale) instanceof BalayageElectronique balayage && !(decoupage instanceof DecMono)) {
            double pitch;
            double kerf;
            if (decoupage instanceof DecMultiLineaire linear) {
                pitch = linear.getPitch();
                kerf = linear.getEspaceInter();
            } else {
                pitch = ((DecMultiMatriciel) decoupage).getPitchLongueur();
                kerf = ((DecMultiMatriciel) decoupage).getEspaceInterLongueur();
            }
            int count = getGridSize(decoupage)[1];
            offset = (balayage.getPremierElement() - 1 + sequenceIndex * balayage.getPas()) * pitch
                    + (DicingUtils.computeLength(balayage.getOuverture(), pitch, kerf) - DicingUtils.computeLength(count, pitch, kerf)) / 2;
        }
        double angle = Math.toRadians(orientation);
        return new double[] {offset * Math.cos(angle), offset * Math.sin(angle)};
    }

    private static IAxisPositionAccessor buildAccessor(double first, double last, double step) {
        return new IAxisPositionAccessor() {
            @Override
            public double getFirstPosition() {
                return first;
            }

            @Override
            public double getLastPosition() {
                return last;
            }

            @Override
            public double getPositionStep() {
                return step;
            }
        };
    }

    /** From start to end; the step takes the sign of the direction. */
    private static IAxisPositionAccessor buildAccessor(TrajectoryAxis axis) {
        return buildAccessor(axis.getStart(), axis.getEnd(), Math.copySign(axis.getStep(), axis.getEnd() - axis.getStart()));
    }

    public static IAxisPositionAccessor buildScanningPositionAccessor(MotionTrajectory trajectory) {
        return buildAccessor(trajectory.getFirstAxis());
    }

    public static IAxisPositionAccessor buildIncrementPositionAccessor(MotionTrajectory trajectory) {
        return buildAccessor(trajectory.getSecondAxis());
    }

    /** The index axis of a cartography: one position per shot across the probe, at each step of the axis. */
    public static IAxisPositionAccessor buildCartoIncrementPositionAccessor(MotionTrajectory trajectory, double orientation,
            Rafale rafale, int shotCount) {
        TrajectoryAxis axis = trajectory.getSecondAxis();
        int shotsPerSequence = getShotCount(rafale);
        double first = computePseudoTransducerOffset(rafale, orientation, 0)[1];
        double last = computePseudoTransducerOffset(rafale, orientation, (shotCount - 1) / shotsPerSequence)[1];
        double step = shotCount > 1 ? (last - first) / (shotCount - 1) : buildAccessor(axis).getPositionStep();
        return buildAccessor(axis.getStart() + first, axis.getEnd() + last, step);
    }

    public static IAxisPositionAccessor buildTimePositionAccessor(MotionTrajectory trajectory) {
        TrajectoryTimeAxis axis = (TrajectoryTimeAxis) trajectory.getFirstAxis();
        return buildAccessor(0.0, axis.getDuration(), axis.getStep());
    }

    public static IPositionExtractor buildTimePositionExtractor() {
        return (time, coderValues) -> time;
    }

    /** origin + factor × count of the coder input. */
    private static IPositionExtractor buildCoderExtractor(int input, double factor, double origin) {
        return (time, coderValues) -> origin + factor * coderValues.get(input);
    }

    /**
     * origin + position from the coder of an encoded axis; another axis stays at origin. Unless the hardware
     * has inverted the axes (inv), a reversed axis counts backwards.
     */
    private static IPositionExtractor buildAxisExtractor(TrajectoryAxis axis, CodeurMeca codeurMeca, double origin,
            IFinderCoderAxis finder, boolean inv) {
        if (!(axis instanceof TrajectoryEncodedAxis encodedAxis)) {
            return new FixedPositionExtractor(origin);
        }
        AxeCodeur axe = finder.findCoderAxis(codeurMeca, encodedAxis);
        return buildCoderExtractor(axe.getInput(), !inv && computeInverted(axis) ? -axe.getResolution() : axe.getResolution(), origin);
    }

    public static IPositionExtractor buildScanningPositionExtractor(MotionTrajectory trajectory, CodeurMeca codeurMeca,
            double origin, boolean inv) {
        return buildAxisExtractor(trajectory.getFirstAxis(), codeurMeca, origin, FINDER_BY_INPUT, inv);
    }

    public static IPositionExtractor buildScanningPositionExtractor(MotionTrajectory trajectory, CodeurMeca codeurMeca,
            double origin, IFinderCoderAxis finder, boolean inv) {
        return buildAxisExtractor(trajectory.getFirstAxis(), codeurMeca, origin, finder, inv);
    }

    public static IPositionExtractor buildIncrementPositionExtractor(MotionTrajectory trajectory, CodeurMeca codeurMeca,
            double origin, boolean inv) {
        return buildAxisExtractor(trajectory.getSecondAxis(), codeurMeca, origin, FINDER_BY_INPUT, inv);
    }

    public static IPositionExtractor buildIncrementPositionExtractor(MotionTrajectory trajectory, CodeurMeca codeurMeca,
            double origin, IFinderCoderAxis finder, boolean inv) {
        return buildAxisExtractor(trajectory.getSecondAxis(), codeurMeca, origin, finder, inv);
    }

    /** The trajectories do not encode the skew: it is the transducer orientation. */
    public static IPositionExtractor buildSkewPositionExtractor(MotionTrajectory trajectory, TransducerReference transducerReference,
            CodeurMeca codeurMeca, boolean inv) {
        return new FixedPositionExtractor(transducerReference.getOrientation());
    }

    /** Count × resolution of a coder axis; unless the hardware did it (inv), an inverted coder counts backwards. */
    public static IPositionExtractor buildCoderPositionExtractor(AxeCodeur axeCodeur, boolean inv) {
        return buildCoderExtractor(axeCodeur.getInput(), !inv && axeCodeur.isInverted() ? -axeCodeur.getResolution() : axeCodeur.getResolution(), 0.0);
    }

    public static double computeScanStart(MotionTrajectory trajectory) {
        return trajectory.getFirstAxis().getStart();
    }

    /** 0 without second axis. */
    public static double computeIndexStart(MotionTrajectory trajectory) {
        return trajectory.getSecondAxis() != null ? trajectory.getSecondAxis().getStart() : 0.0;
    }

    /** The axis runs from a higher to a lower position. */
    public static boolean computeInverted(TrajectoryAxis axis) {
        return axis != null && axis.getEnd() < axis.getStart();
    }

    /** Indexes in codeurMeca.getAxe() of the coder axes that encode no trajectory axis. */
    public static List<Integer> getExtraCodeurAxisIndexList(MotionTrajectory trajectory, CodeurMeca codeurMeca) {
        List<Integer> indexes = new ArrayList<>();
        for (int index : MathUtil.count(codeurMeca.getAxe().size())) {
            int input = codeurMeca.getAxe().get(index).getInput();
            if (!(isInputOf(trajectory.getFirstAxis(), input) || isInputOf(trajectory.getSecondAxis(), input))) {
                indexes.add(index);
            }
        }
        return indexes;
    }

    private static boolean isInputOf(TrajectoryAxis axis, int input) {
        return axis instanceof TrajectoryEncodedAxis encodedAxis && encodedAxis.getInput() == input;
    }
}
