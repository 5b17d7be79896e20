/*
 * Builds the list of shots for one sweep of a salvo from its Balayage model, the salvo's gain
 * settings and the scan geometry. getShots reads the beam count, start angle, angle step, focusing
 * source, gain curves and raypaths according to the concrete Balayage, FTP or ATFM type. It then
 * loops over the shot indices and assembles one ShotDTO per index. The static helpers turn adapter
 * channel arrays into delay maps, derive the aperture from those maps, fetch each shot's raypath
 * and compute the focusing object. The list is built on the first getShots call and cached as an
 * unmodifiable list for all later calls.
 */
package fr.m2m.capture.review.model.sweep;

import fr.pelnenia.impact.core.AdapterRaypathAccessor;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.ReglageRetriever;
import fr.pelnenia.impact.core.TrajetRetriever;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.Desorientation;
import fr.pelnenia.impact.uimodel.ElementarySweep;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Focalisation;
import fr.pelnenia.impact.uimodel.FocalisationDistance;
import fr.pelnenia.impact.uimodel.FocalisationParcoursUT;
import fr.pelnenia.impact.uimodel.FocalisationProfondeur;
import fr.pelnenia.impact.uimodel.Point;
import fr.pelnenia.impact.uimodel.ProfondeurBE;
import fr.pelnenia.impact.uimodel.SectorialSweep;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.review.gain.IBeamBalancing;
import fr.m2m.capture.review.gain.IDac;
import fr.m2m.capture.review.gain.IDacCurve;
import fr.m2m.capture.review.gain.ITcg;
import fr.m2m.capture.review.gain.ITcgCurve;
import fr.m2m.capture.review.geom.LocalPointDTO;
import fr.m2m.capture.review.model.sweep.dto.ApertureDTO;
import fr.m2m.capture.review.model.sweep.dto.ProjectionFocusingDTO;
import fr.m2m.capture.review.model.sweep.dto.ShotDTO;
import fr.m2m.capture.review.model.sweep.dto.SoundPathFocusingDTO;
import fr.m2m.capture.review.model.sweep.dto.TrueDepthFocusingDTO;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.scan.EAxisDirection;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.specimen.EGeometryType;
import fr.m2m.capture.review.sweep.IAperture;
import fr.m2m.capture.review.sweep.IFocusing;
import fr.m2m.capture.review.sweep.IRaypath;
import fr.m2m.capture.review.sweep.IShot;
import fr.m2m.capture.review.sweep.ISweep;
import fr.m2m.capture.review.transducer.IAngledWedge;
import fr.m2m.capture.review.transducer.IProbe;
import fr.m2m.capture.review.transducer.IRectangularDicing;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.m2m.capture.review.transducer.IWedge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Abstract base for the concrete sweeps: it keeps the inputs passed at construction and derives
 * the shot list from them on demand.
 */
public abstract class ASweepImpl implements ISweep {
    /**
     * CIVA model which define this sweep
     */
    private final Balayage           balayage;
    /**
     * Salvo which use this sweep
     */
    private final ISalvo             salvo;
    /**
     * Scan which use this sweep
     */
    private final IScan              scan;
    /**
     * Transducers used by this sweep
     */
    private final List<ITransducer>  transducers;
    /**
     * Emission channel numbering offset
     */
    private final int                emissionChannelOffset;
    /**
     * Reception channel numbering offset
     */
    private final int                receptionChannelOffset;
    /**
     * Cached list of shots
     */
    private List<IShot>              shots;

    /**
     * Stores the given references as they are, without checks. The transducer list must contain
     * the transducers holding the salvo's emitter and receiver probes, otherwise getShots fails
     * when it looks them up.
     */
    public ASweepImpl(final Balayage balayage, final ISalvo salvo, final IScan scan, final List<ITransducer> transducers, final int emissionChannelOffset, final int receptionChannelOffset) {
        super();

        this.balayage = balayage;
        this.salvo = salvo;
        this.scan = scan;
        this.transducers = transducers;
        this.emissionChannelOffset = emissionChannelOffset;
        this.receptionChannelOffset = receptionChannelOffset;
    }

    @Override
    public List<IShot> getShots() {
        // Null means the shots have not been built yet. Once built, the cached list is returned
        // without re-reading the model, so later changes to the Balayage or the salvo gains are
        // not reflected.
        if (shots == null) {
            final ArrayList<IShot> shots = new ArrayList<>();

            // Retrieve main/side data from the model object
            final int beamCount;
            final double initialAngle;
            final double angleStep;
            final Focalisation focalisation;
            final ProfondeurBE profondeurBE;
            final List<ITcgCurve>        tcgCurves;
            final List<IDacCurve>        dacCurves;
            final List<Double>           beamBalancingGains;
            final RaypathContainer raypaths;

            // For BalayageElectronique the step is zero, so every shot shares the same angle.
            // Focusing comes only from profondeurBE, and the gain curves come from the salvo.
            if (balayage instanceof final BalayageElectronique balayageElectronique) {
                beamCount = ImpactTools.computeNbTirs(balayageElectronique);
                initialAngle = balayageElectronique.getAngle();
                angleStep = 0.0;
                focalisation = null;
                profondeurBE = balayageElectronique.getProfondeurBE();

                final ITcg   tcg   = salvo.getGain().getTcg();
                tcgCurves = (tcg != null ? tcg.getCurves() : null);

                final IDac   dac   = salvo.getGain().getDac();
                dacCurves = (dac != null ? dac.getCurves() : null);

                final IBeamBalancing beamBalancing = salvo.getGain().getBeamBalancing();
                beamBalancingGains = (beamBalancing != null ? beamBalancing.getGains() : null);


                // Raypaths already attached to the model take precedence. Otherwise they are built
                // from the trajets using the first value returned by getTypeOndeMasks. With
                // neither, the shots get no raypath. The later branches repeat the same selection.
                if (balayage.getRaypaths() != null) {
                    raypaths = balayage.getRaypaths();
                } else if (balayage.getTrajets() != null) {
                    final int mode = ImpactTools.getTypeOndeMasks(balayage)[0];
                    final TrajetRetriever trajetRetriever = (TrajetRetriever) balayage.getTrajets();
                    raypaths = RaypathContainer.build(new AdapterRaypathAccessor(trajetRetriever, mode));
                } else {
                    raypaths = null;
                }
            } else if (balayage instanceof final BalayageCompound balayageCompound) {
                beamCount = ImpactTools.computeNbTirs(balayageCompound);
                initialAngle = balayageCompound.getAngleDebut();
                // The step is computed by ImpactTools.computeAngleStep here, whereas the
                // BalayageSectoriel branch reads getPasAngulaire directly.
                angleStep = ImpactTools.computeAngleStep(balayageCompound);
                focalisation = balayageCompound.getFocalisation();
                profondeurBE = null;

                final ITcg   tcg   = salvo.getGain().getTcg();
                tcgCurves = (tcg != null ? tcg.getCurves() : null);

                final IDac   dac   = salvo.getGain().getDac();
                dacCurves = (dac != null ? dac.getCurves() : null);

                final IBeamBalancing beamBalancing = salvo.getGain().getBeamBalancing();
                beamBalancingGains = (beamBalancing != null ? beamBalancing.getGains() : null);

                if (balayage.getRaypaths() != null) {
                    raypaths = balayage.getRaypaths();
                } else if (balayage.getTrajets() != null) {
                    final int mode = ImpactTools.getTypeOndeMasks(balayage)[0];
                    final TrajetRetriever trajetRetriever = (TrajetRetriever) balayage.getTrajets();
                    raypaths = RaypathContainer.build(new AdapterRaypathAccessor(trajetRetriever, mode));
                } else {
                    raypaths = null;
                }
            } else if (balayage instanceof final BalayageSectoriel balayageSectoriel) {
                // This beamCount covers every skew plane; it is split per plane after the type
                // dispatch.
                beamCount = ImpactTools.computeNbTirs(balayageSectoriel);
                initialAngle = balayageSectoriel.getAngleDebut();
                angleStep = balayageSectoriel.getPasAngulaire();
                focalisation = balayageSectoriel.getFocalisation();
                profondeurBE = null;

                final ITcg   tcg   = salvo.getGain().getTcg();
                tcgCurves = (tcg != null ? tcg.getCurves() : null);

                final IDac   dac   = salvo.getGain().getDac();
                dacCurves = (dac != null ? dac.getCurves() : null);

                final IBeamBalancing beamBalancing = salvo.getGain().getBeamBalancing();
                beamBalancingGains = (beamBalancing != null ? beamBalancing.getGains() : null);

                if (balayage.getRaypaths() != null) {
                    raypaths = balayage.getRaypaths();
                } else if (balayage.getTrajets() != null) {
                    final int mode = ImpactTools.getTypeOndeMasks(balayage)[0];
                    final TrajetRetriever trajetRetriever = (TrajetRetriever) balayage.getTrajets();
                    raypaths = RaypathContainer.build(new AdapterRaypathAccessor(trajetRetriever, mode));
                } else {
                    raypaths = null;
                }
            }
            else if (balayage instanceof final BalayageImportCivaLaws balayageCiva) {
                // One shot per combination of getNs and getNt, so 4 and 8 give 32 shots. Both
                // angles are NaN, so every shot of this branch gets NaN as its angle.
                beamCount = balayageCiva.getNs() * balayageCiva.getNt();
                initialAngle = Double.NaN;
                angleStep = Double.NaN;
                focalisation = null;
                profondeurBE = null;

                final ITcg   tcg   = salvo.getGain().getTcg();
                tcgCurves = (tcg != null ? tcg.getCurves() : null);

                final IDac   dac   = salvo.getGain().getDac();
                dacCurves = (dac != null ? dac.getCurves() : null);

                final IBeamBalancing beamBalancing = salvo.getGain().getBeamBalancing();
                beamBalancingGains = (beamBalancing != null ? beamBalancing.getGains() : null);

                if (balayage.getRaypaths() != null) {
                    raypaths = balayage.getRaypaths();
                } else if (balayage.getTrajets() != null) {
                    final int mode = ImpactTools.getTypeOndeMasks(balayage)[0];
                    final TrajetRetriever trajetRetriever = (TrajetRetriever) balayage.getTrajets();
                    raypaths = RaypathContainer.build(new AdapterRaypathAccessor(trajetRetriever, mode));
                } else {
                    raypaths = null;
                }
            }
            else if (balayage instanceof final FTP ftp) {
                // With an ElementarySweep emission the shot count equals getAperture, and no gain
                // curves, balancing gains or raypaths are attached.
                if (ftp.getEmissionSweep() instanceof ElementarySweep) {
                    beamCount = ftp.getAperture();
                    initialAngle = 0.0;
                    angleStep = 0.0;
                    focalisation = null;
                    profondeurBE = null;
                    tcgCurves = null;
                    dacCurves = null;
                    beamBalancingGains = null;
                    raypaths = null;
                } else if (ftp.getEmissionSweep() instanceof final SectorialSweep sectorialSweep) {
                    initialAngle = sectorialSweep.getInitialAngle();
                    angleStep = sectorialSweep.getAngleStep();
                    // Inclusive count of angles from initial to final, truncated to int: initial
                    // -30, final 30 and step 2 give 60 / 2 + 1 = 31 shots.
                    beamCount = (int)((sectorialSweep.getFinalAngle() - initialAngle) / sectorialSweep.getAngleStep() + 1.0);
                    focalisation = null;
                    profondeurBE = null;
                    tcgCurves = null;
                    dacCurves = null;
                    beamBalancingGains = null;

                    if (balayage.getRaypaths() != null) {
                        raypaths = balayage.getRaypaths();
                    } else if (balayage.getTrajets() != null) {
                        final int mode = ImpactTools.getTypeOndeMasks(balayage)[0];
                        final TrajetRetriever trajetRetriever = (TrajetRetriever) balayage.getTrajets();
                        raypaths = RaypathContainer.build(new AdapterRaypathAccessor(trajetRetriever, mode));
                    } else {
                        raypaths = null;
                    }
                } else {
                    // Any other emission sweep type throws, and the cache stays null, so the next
                    // call tries again.
                    throw new UnsupportedOperationException();
                }
            }
            else if (balayage instanceof ATFM) {
                // One shot per element of the receiver probe, with zero angles and no focusing,
                // gain curves or raypaths.
                beamCount = salvo.getReceiver().getElementDicing().getElementCount();
                initialAngle = 0.0;
                angleStep = 0.0;
                focalisation = null;
                profondeurBE = null;
                tcgCurves = null;
                dacCurves = null;
                beamBalancingGains = null;
                raypaths = null;
            } else {
                throw new UnsupportedOperationException();
            }

            // Retrieve current adapter value from the adapter container
            final ReglageRetriever reglages = (ReglageRetriever) balayage.getReglages();

            // Specific handling of sectorial sweeps
            final Desorientation desorientation;
            final int            sweepBeamCount;

            if (balayage instanceof BalayageSectoriel) {
                desorientation = ((BalayageSectoriel) balayage).getDesorientation();
                // getNbPlan gives the number of skew planes, and the division is an integer one:
                // 30 shots over 3 planes gives 10 beams per plane. Other types keep a single
                // plane, so tir % sweepBeamCount equals tir.
                sweepBeamCount = beamCount / ImpactTools.getNbPlan(desorientation);
            } else {
                desorientation = null;
                sweepBeamCount = beamCount;
            }

            // findAny().get() throws NoSuchElementException when no transducer contains the probe.
            // If several contain it, any one of them may be returned.
            final ITransducer emitterTransducer = transducers.stream()
                    .filter(transducer -> transducer.getProbes().contains(salvo.getEmitter())).findAny().get();
            final ITransducer receiverTransducer = transducers.stream()
                    .filter(transducer -> transducer.getProbes().contains(salvo.getReceiver())).findAny().get();

            final double radius;
            // The external radius is used only on a cylinder whose THETA axis matches the
            // transducer orientation. That means the orientation modulo 180 is 0 with THETA as the
            // main axis, or 90 with THETA as the second axis. Every other case passes an infinite
            // radius to the raypaths.
            if (scan.getInspectedGeometry(receiverTransducer).type() == EGeometryType.CYLINDER
                    && ((MathUtil.modulo(scan.getTransducerOrientation(receiverTransducer), 0.0, 180.0) == 0.0
                    && scan.getMainAxisDirection() == EAxisDirection.THETA)
                    || (MathUtil.modulo(scan.getTransducerOrientation(receiverTransducer), 0.0, 180.0) == 90.0
                    && scan.getSecondAxisDirection() == EAxisDirection.THETA))) {
                radius = scan.getInspectedGeometry(receiverTransducer).asCylinder().getExternalRadius();
            } else {
                radius = Double.POSITIVE_INFINITY;
            }

            // tir runs over every shot index of all skew planes. It directly indexes the adapter
            // arrays, the gain curve lists and the focusing points.
            for (final Integer tir : MathUtil.count(beamCount)) {
                final Map<Integer, Double> emmissionDelays;
                final Map<Integer, Double> receptionDelays;
                // Delays and amplitudes are read per shot index. buildDelayMap subtracts the
                // emission or reception offset from the adapter channel numbers.
                if (reglages != null) {
                    emmissionDelays = buildDelayMap(reglages.getVoiesEmmission(tir), reglages.getAmplitudesEmmission(tir), reglages.getRetardsEmmission(tir), emissionChannelOffset);
                    receptionDelays = buildDelayMap(reglages.getVoiesReception(tir), reglages.getAmplitudesReception(tir), reglages.getRetardsReception(tir), receptionChannelOffset);
                } else {
                    emmissionDelays = Collections.emptyMap();
                    receptionDelays = Collections.emptyMap();
                }

                ITcgCurve tcgCurve = null;
                if (tcgCurves != null) {
                    // The TCG, DAC and balancing lists need at least beamCount entries, otherwise
                    // get throws IndexOutOfBoundsException. A missing list gives a null curve or a
                    // zero gain.
                    tcgCurve = tcgCurves.get(tir);
                }

                IDacCurve dacCurve = null;
                if (dacCurves != null) {
                    dacCurve = dacCurves.get(tir);
                }

                double beamBalancingGain = 0.0;
                if (beamBalancingGains != null) {
                    beamBalancingGain = beamBalancingGains.get(tir);
                }

                // Skew and beam angle, split per skew plane for sectorial sweeps
                final double skew;
                final double angle;
                if (desorientation != null) {
                    // Shots are ordered plane by plane. With 10 beams per plane, tir 23 lies in
                    // skew plane 2 at beam 3, so skew = start + 2 * pas and angle = initialAngle +
                    // 3 * angleStep.
                    final int skewIndex = tir / sweepBeamCount;
                    final int beamIndex = tir % sweepBeamCount;
                    skew = desorientation.getAngleDebut() + skewIndex * desorientation.getPasAngulaire();
                    angle = initialAngle + angleStep * beamIndex;
                } else {
                    angle = initialAngle + angleStep * tir;
                    skew = 0.0;
                }

                // Compute aperture once for all
                final IAperture aperture = computeAperture(emmissionDelays, receptionDelays);

                // Compute focusing object
                final IFocusing focusing;
                // A profondeurBE depth wins over any focalisation. Only the BalayageCompound and
                // BalayageSectoriel branches set focalisation.
                if (profondeurBE != null) {
                    focusing = new TrueDepthFocusingDTO(profondeurBE.getProfondeur());
                } else if (focalisation != null) {
                    focusing = computeFocusing(focalisation, tir, beamCount, receiverTransducer, salvo.getReceiver(),
                            aperture);
                } else {
                    focusing = null;
                }

                // The raypath index is the beam index within its skew plane, so every plane reuses
                // the same raypaths.
                shots.add(new ShotDTO(angle, skew,
                        computeRaypath(raypaths, tir % sweepBeamCount, radius), aperture, focusing,
                        emmissionDelays, receptionDelays, tcgCurve, dacCurve, beamBalancingGain));
            }

            // The cache field is set only after every shot has been added, so an exception in the
            // loop leaves it null rather than partly filled.
            this.shots = Collections.unmodifiableList(shots);
        }

        return shots;
    }

    /**
     * Extract a set of delays from adapter data
     *
     * @param voieOffset
     *            the reference of the first channels
     *
     * @return a map (channel index, delay)
     */
    private static Map<Integer, Double> buildDelayMap(final int[] voies, final float[] amplitudes, final float[] retards,
                                                      final int voieOffset) {
        final HashMap<Integer, Double> delays = new HashMap<>();
        for (final Integer voie : MathUtil.count(voies.length)) {
            // Only channels with a strictly positive amplitude are kept. For example, voies {65,
            // 66}, amplitudes {1, 0}, retards {0.5, 0.7} and offset 64 give {1=0.5}.
            if (amplitudes[voie] > 0.0f) {
                // A channel that appears twice keeps the delay of its last occurrence. The
                // amplitudes and retards arrays must be at least as long as voies.
                delays.put(voies[voie] - voieOffset, Double.valueOf(retards[voie]));
            }
        }
        return delays;
    }

    /**
     * Compute a {@link IRaypath} from the raypaths in the balayage and
     * the given shot
     *
     * @return see method description
     */
    private static IRaypath computeRaypath(final RaypathContainer raypaths, final int shot, final double radius) {
        if (raypaths != null) {
            // The input index is fixed at 1 for every shot.
            final int inputIndex = 1;

            // The raypath is requested with the largest point count the container reports for this
            // shot.
            final RaypathContainer.Raypath raypath =
            raypaths.getRaypath(shot, raypaths.getRaypathMaxPointCount(shot));

            return new RaypathImpl(inputIndex, raypath, radius);
        }
        return null;
    }


    /**
     * Compute aperture
     *
     * @return the aperture, or null if a delay map is missing
     */
    private static IAperture computeAperture(final Map<Integer, Double> emissionDelays,
            final Map<Integer, Double> receptionDelays) {
        // The aperture channel sets are the delay map keys, so they hold only the channels with
        // positive amplitude, after offset subtraction. Empty maps give empty channel sets.
        if ((emissionDelays != null) && (receptionDelays != null)) {
            return new ApertureDTO(emissionDelays.keySet(), receptionDelays.keySet());
        } else {
            return null;
        }
    }

    /**
     * Compute focusing object according to balayage focalisation objet
     *
     * @return the focusing object, or null if there is no focalisation
     */
    private static IFocusing computeFocusing(final Focalisation focalisation, final int indexTir, final int tirCount,
            final ITransducer transducer, final IProbe probe, final IAperture aperture) {
        // Each branch maps one focalisation subtype to a DTO; any other subtype throws
        // UnsupportedOperationException.
        if (focalisation == null) {
            return null;
        } else if (focalisation instanceof final FocalisationParcoursUT focalisationParcoursUT) {
            return new SoundPathFocusingDTO(focalisationParcoursUT.getProfondeurTrajet());
        } else if (focalisation instanceof final FocalisationDistance focalisationDistance) {

            final double distance = focalisationDistance.getDistanceDebut();
            final double angle = focalisationDistance.getAngleInclinaison();
            final List<?> focalisationPoints = focalisationDistance.getPointsFocalisation();

            final double wedgeAngle;     // Radians
            final double wedgeRefOffset; // Offset of the beam exit point against the wedge reference
            final IWedge wedge = transducer.getWedge();
            if (wedge != null) {
                final IAngledWedge angledWedge = wedge.asAngledWedge();
                if (angledWedge != null) {
                    wedgeAngle = Math.toRadians(angledWedge.getIncidentAngle());
                } else {
                    wedgeAngle = 0.0;
                }

                // The wedge reference offset depends on the transducer reference: FRONT uses the
                // beam exit offset, BACK uses the wedge length minus that offset, and
                // BEAM_EXIT_POINT needs no shift.
                switch (transducer.getReference()) {
                case FRONT:
                    wedgeRefOffset = wedge.getBeamExitOffset();
                    break;
                case BEAM_EXIT_POINT:
                    wedgeRefOffset = 0.0;
                    break;
                case BACK:
                    wedgeRefOffset = wedge.getLength() - wedge.getBeamExitOffset();
                    break;

                default:
                    throw new UnsupportedOperationException();
                }
            } else {
                wedgeAngle = 0.0;
                wedgeRefOffset = 0.0;
            }

            final IRectangularDicing rectangularDicing = probe.getElementDicing().asRectangularDicing();
            final int crystalesCount = rectangularDicing.getLongitudinalElementCount();
            final double crystalesPitch = rectangularDicing.getLongitudinalPitch();

            final Set<Integer> receptionChannelIndices = aperture.getReceptionChannels();
            // The aperture centre is the midpoint of the lowest and highest reception channel
            // index. An empty set falls back to half the element count, which makes the crystal
            // offset zero.
            final double minIndice = receptionChannelIndices.stream().mapToDouble(Number::doubleValue).reduce(Math::min).orElse(crystalesCount * 0.5d);
            final double maxIndice = receptionChannelIndices.stream().mapToDouble(Number::doubleValue).reduce(Math::max).orElse(crystalesCount * 0.5d);
            final double indice = (minIndice + maxIndice) * 0.5d;

            // Offset of the aperture centre from the probe centre. For example, 64 elements,
            // channels 0 to 15 and pitch 0.6 give (32 - 7.5) * 0.6 = 14.7, divided by the cosine
            // of the wedge angle (1 without a wedge).
            final double crystalDepthOfffset = ((crystalesCount * 0.5) - indice) * crystalesPitch / Math.cos(wedgeAngle);
            // One focusing point per shot index, so the list needs at least beamCount entries, and
            // each entry must be a Point or the cast throws.
            final Point pt = (Point) focalisationPoints.get(indexTir);
            // Only x is corrected by the wedge and crystal offsets; y and z pass through
            // unchanged.
            final LocalPointDTO focusingPoint = new LocalPointDTO(pt.getX() - (wedgeRefOffset + crystalDepthOfffset), pt.getY(), pt.getZ());
            return new ProjectionFocusingDTO(distance, angle, focusingPoint);
        } else if (focalisation instanceof final FocalisationProfondeur focalisationProfondeur) {
            final double start = focalisationProfondeur.getProfondeurDebut();
            // A single shot keeps the start depth
            final double step = tirCount > 1
                    ? (focalisationProfondeur.getProfondeurFin() - focalisationProfondeur.getProfondeurDebut())
                            / (tirCount - 1)
                    : 0.0;
            // Depth is interpolated linearly over all beamCount shots, including every skew plane.
            // For example, start 10, end 40 and 4 shots give a step of 10 and depths 10, 20, 30,
            // 40.
            final double focalDepth = start + step * indexTir;
            return new TrueDepthFocusingDTO(focalDepth);
        } else {
            throw new UnsupportedOperationException();
        }
    }

}
