/*
 * Converts objects from the imported uimodel package into implementations of the review
 * interfaces: specimens, geometries, welds, materials, element dicings, wedges, transducers,
 * probes, sweeps, TOFD settings, thresholds, ranges, scanners and extrusions. Most methods choose
 * the concrete class by testing the argument's runtime type with instanceof and throw
 * UnsupportedOperationException when no branch matches. The class holds no state, so calls can
 * come in any order, but several methods take results of others. createWeld takes an IGeometry,
 * createWedge and createTransducer take an IMaterial that createMaterial may have returned as
 * null, and createSweep and createRange take an ISalvo.
 */
package fr.m2m.capture.review;

import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.BackStrip;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.BrasSinus;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.pelnenia.impact.uimodel.Cao2D5Plane;
import fr.pelnenia.impact.uimodel.Chamfer;
import fr.pelnenia.impact.uimodel.ChamferDoubleU;
import fr.pelnenia.impact.uimodel.ChamferDoubleV;
import fr.pelnenia.impact.uimodel.ChamferJ;
import fr.pelnenia.impact.uimodel.ChamferK;
import fr.pelnenia.impact.uimodel.ChamferKUU;
import fr.pelnenia.impact.uimodel.ChamferKUV;
import fr.pelnenia.impact.uimodel.ChamferKVU;
import fr.pelnenia.impact.uimodel.ChamferStraight;
import fr.pelnenia.impact.uimodel.ChamferU;
import fr.pelnenia.impact.uimodel.ChamferV;
import fr.pelnenia.impact.uimodel.ChamferXUU;
import fr.pelnenia.impact.uimodel.ChamferXUUU;
import fr.pelnenia.impact.uimodel.ChamferXUUV;
import fr.pelnenia.impact.uimodel.ChamferXUV;
import fr.pelnenia.impact.uimodel.ChamferXVU;
import fr.pelnenia.impact.uimodel.ChamferXVV;
import fr.pelnenia.impact.uimodel.ChamferXVVU;
import fr.pelnenia.impact.uimodel.ChamferXVVV;
import fr.pelnenia.impact.uimodel.ChamferY;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.DecMonoRectangle;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.ElementarySweep;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleCoder;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInK;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInV;
import fr.pelnenia.impact.uimodel.NozzleWeldSetOnV;
import fr.pelnenia.impact.uimodel.OneAxisCoder;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.RollScanCoder;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.SectorialSweep;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TwoAxisCoder;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.m2m.capture.review.gate.DepthRangeImpl;
import fr.m2m.capture.review.gate.IRange;
import fr.m2m.capture.review.gate.IThreshold;
import fr.m2m.capture.review.gate.SoundPathRangeImpl;
import fr.m2m.capture.review.gate.ThresholdImpl;
import fr.m2m.capture.review.model.specimen.BackStripWeldBeadImpl;
import fr.m2m.capture.review.model.specimen.ChamferDoubleUImpl;
import fr.m2m.capture.review.model.specimen.ChamferDoubleVImpl;
import fr.m2m.capture.review.model.specimen.ChamferJImpl;
import fr.m2m.capture.review.model.specimen.ChamferKImpl;
import fr.m2m.capture.review.model.specimen.ChamferKUUImpl;
import fr.m2m.capture.review.model.specimen.ChamferKUVImpl;
import fr.m2m.capture.review.model.specimen.ChamferKVUImpl;
import fr.m2m.capture.review.model.specimen.ChamferStraightImpl;
import fr.m2m.capture.review.model.specimen.ChamferUImpl;
import fr.m2m.capture.review.model.specimen.ChamferVImpl;
import fr.m2m.capture.review.model.specimen.ChamferXUUImpl;
import fr.m2m.capture.review.model.specimen.ChamferXUUUImpl;
import fr.m2m.capture.review.model.specimen.ChamferXUUVImpl;
import fr.m2m.capture.review.model.specimen.ChamferXUVImpl;
import fr.m2m.capture.review.model.specimen.ChamferXVUImpl;
import fr.m2m.capture.review.model.specimen.ChamferXVVImpl;
import fr.m2m.capture.review.model.specimen.ChamferXVVUImpl;
import fr.m2m.capture.review.model.specimen.ChamferXVVVImpl;
import fr.m2m.capture.review.model.specimen.ChamferYImpl;
import fr.m2m.capture.review.model.specimen.CircularExtrusionImpl;
import fr.m2m.capture.review.model.specimen.CylinderImpl;
import fr.m2m.capture.review.model.specimen.ExtrudedGeometryImpl;
import fr.m2m.capture.review.model.specimen.MaterialImpl;
import fr.m2m.capture.review.model.specimen.NozzleImpl;
import fr.m2m.capture.review.model.specimen.NozzleWeldImpl;
import fr.m2m.capture.review.model.specimen.NozzleWeldSetInKImpl;
import fr.m2m.capture.review.model.specimen.NozzleWeldSetInVImpl;
import fr.m2m.capture.review.model.specimen.NozzleWeldSetOnVImpl;
import fr.m2m.capture.review.model.specimen.PieceTeeWeldImpl;
import fr.m2m.capture.review.model.specimen.PlanarExtrusionImpl;
import fr.m2m.capture.review.model.specimen.PlaneImpl;
import fr.m2m.capture.review.model.specimen.SpecimenImpl;
import fr.m2m.capture.review.model.specimen.TeeWeldImpl;
import fr.m2m.capture.review.model.sweep.ATFMSweepImpl;
import fr.m2m.capture.review.model.sweep.CompoundSweepImpl;
import fr.m2m.capture.review.model.sweep.CustomSweepImpl;
import fr.m2m.capture.review.model.sweep.FMCSweepImpl;
import fr.m2m.capture.review.model.sweep.LinearSweepImpl;
import fr.m2m.capture.review.model.sweep.PWISweepImpl;
import fr.m2m.capture.review.model.sweep.SectorialSweepImpl;
import fr.m2m.capture.review.model.transducer.AngledWedgeImpl;
import fr.m2m.capture.review.model.transducer.CircularDicingImpl;
import fr.m2m.capture.review.model.transducer.FlatWedgeImpl;
import fr.m2m.capture.review.model.transducer.LinearDicingImpl;
import fr.m2m.capture.review.model.transducer.MatrixDicingImpl;
import fr.m2m.capture.review.model.transducer.ProbeImpl;
import fr.m2m.capture.review.model.transducer.RectangularDicingImpl;
import fr.m2m.capture.review.model.transducer.TransducerImpl;
import fr.m2m.capture.review.salvo.IDigitization;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.salvo.ITofdSettings;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.scanner.IScanner;
import fr.m2m.capture.review.scanner.NozzleScannerImpl;
import fr.m2m.capture.review.scanner.OneAxisScannerImpl;
import fr.m2m.capture.review.scanner.RollScannerImpl;
import fr.m2m.capture.review.scanner.RotatingArmScannerImpl;
import fr.m2m.capture.review.scanner.TwoAxisScannerImpl;
import fr.m2m.capture.review.specimen.IAssembly;
import fr.m2m.capture.review.specimen.ICylinder;
import fr.m2m.capture.review.specimen.IExtrusion;
import fr.m2m.capture.review.specimen.IGeometry;
import fr.m2m.capture.review.specimen.IMaterial;
import fr.m2m.capture.review.specimen.IPlane;
import fr.m2m.capture.review.specimen.ISpecimen;
import fr.m2m.capture.review.specimen.IWeld;
import fr.m2m.capture.review.specimen.IWeldBead;
import fr.m2m.capture.review.sweep.IShot;
import fr.m2m.capture.review.sweep.ISweep;
import fr.m2m.capture.review.transducer.IElementDicing;
import fr.m2m.capture.review.transducer.IProbe;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.m2m.capture.review.transducer.IWedge;

import java.util.List;

/**
 * Final, with only static methods, so callers use it as a dispatch table and never extend or
 * instantiate it.
 */
public final class ObjectFactory {

    /**
     * The private constructor blocks instantiation; every entry point is static.
     */
    private ObjectFactory() {
    }

    /**
     * Only parametric pieces are supported; any other Piece subtype, or a null piece, fails the
     * instanceof test and raises UnsupportedOperationException.
     */
    public static ISpecimen createSpecimen(Piece piece) {
        if (piece instanceof PieceParametrique) {
            return new SpecimenImpl((PieceParametrique) piece);
        } else
            throw new UnsupportedOperationException();
    }

    /** Geometry */

    public static IGeometry createGeometry(Geometrie geometrie) {
        // The tests run top to bottom and the first match wins, so if one of these uimodel types
        // extended another, the order would decide which implementation is built. A null geometrie
        // matches none of them and reaches the throw.
        if (geometrie instanceof Parallelepipede) {
            return createPlane((Parallelepipede) geometrie);
        } else if (geometrie instanceof CylindreExterne) {
            return createCylinder((CylindreExterne) geometrie);
        } else if (geometrie instanceof Nozzle) {
            return new NozzleImpl((Nozzle) geometrie);
        } else if (geometrie instanceof PieceTeeWeld) {
            return new PieceTeeWeldImpl((PieceTeeWeld) geometrie);
        } else if (geometrie instanceof Cao2D5) {
            // A Cao2D5 becomes one ExtrudedGeometryImpl whatever its subtype here, whereas
            // creatExtrusion below splits the same type into planar and circular implementations.
            return new ExtrudedGeometryImpl((Cao2D5) geometrie);
        } else {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Typed helper, also reached from createGeometry, that lets callers who already hold a
     * Parallelepipede get an IPlane without a cast.
     */
    public static IPlane createPlane(Parallelepipede parallelepipede) {
        return new PlaneImpl(parallelepipede);
    }

    /**
     * Typed helper for CylindreExterne, also reached from createGeometry.
     */
    public static ICylinder createCylinder(CylindreExterne cylindreExterne) {
        return new CylinderImpl(cylindreExterne);
    }

    /** Weld and weld bead */

    public static IWeldBead createWeldBead(BackStrip backStrip) {
        // Backing strips are the only weld-bead source handled here; there is no type dispatch, so
        // the argument goes to the constructor as is.
        return new BackStripWeldBeadImpl(backStrip);
    }

    /**
     * Selects the weld implementation from the weld type first and the specimen geometry second.
     * soudure wins when it is a TeeWeld or WeldSTS, even if geometrie is a Nozzle. geometrie is
     * passed on to every chamfer implementation, while geometry is read only in the nozzle branch
     * with a non-null weld.
     */
    public static IWeld createWeld(Weld soudure, Geometrie geometrie, IGeometry geometry) {
        IWeld weld = null;
        if (soudure instanceof TeeWeld) {
            weld = new TeeWeldImpl((TeeWeld) soudure);
        } else if (soudure instanceof WeldSTS) {
            // For WeldSTS the chamfer, not the weld, decides the implementation, and each branch
            // passes the weld, the cast chamfer and the raw geometry.
            Chamfer chamfer = ((WeldSTS) soudure).getChamfer();
            // The chamfer checks form a flat chain over the many profiles, so a new chamfer
            // subtype needs its own branch here or it falls through to the throw. If a subtype
            // ever extended a listed type, the earlier branch would take it.
            if (chamfer instanceof ChamferV) {
                weld = new ChamferVImpl((WeldSTS) soudure, (ChamferV) chamfer, geometrie);
            } else if (chamfer instanceof ChamferU) {
                weld = new ChamferUImpl((WeldSTS) soudure, (ChamferU) chamfer, geometrie);
            } else if (chamfer instanceof ChamferDoubleV) {
                weld = new ChamferDoubleVImpl((WeldSTS) soudure, (ChamferDoubleV) chamfer, geometrie);
            } else if (chamfer instanceof ChamferDoubleU) {
                weld = new ChamferDoubleUImpl((WeldSTS) soudure, (ChamferDoubleU) chamfer, geometrie);
            } else if (chamfer instanceof ChamferXVV) {
                weld = new ChamferXVVImpl((WeldSTS) soudure, (ChamferXVV) chamfer, geometrie);
            } else if (chamfer instanceof ChamferXVU) {
                weld = new ChamferXVUImpl((WeldSTS) soudure, (ChamferXVU) chamfer, geometrie);
            } else if (chamfer instanceof ChamferXUV) {
                weld = new ChamferXUVImpl((WeldSTS) soudure, (ChamferXUV) chamfer, geometrie);
            } else if (chamfer instanceof ChamferXUU) {
                weld = new ChamferXUUImpl((WeldSTS) soudure, (ChamferXUU) chamfer, geometrie);
            } else if (chamfer instanceof ChamferXVVV) {
                weld = new ChamferXVVVImpl((WeldSTS) soudure, (ChamferXVVV) chamfer, geometrie);
            } else if (chamfer instanceof ChamferXVVU) {
                weld = new ChamferXVVUImpl((WeldSTS) soudure, (ChamferXVVU) chamfer, geometrie);
            } else if (chamfer instanceof ChamferXUUU) {
                weld = new ChamferXUUUImpl((WeldSTS) soudure, (ChamferXUUU) chamfer, geometrie);
            } else if (chamfer instanceof ChamferXUUV) {
                weld = new ChamferXUUVImpl((WeldSTS) soudure, (ChamferXUUV) chamfer, geometrie);
            } else if (chamfer instanceof ChamferY) {
                weld = new ChamferYImpl((WeldSTS) soudure, (ChamferY) chamfer, geometrie);
            } else if (chamfer instanceof ChamferK) {
                weld = new ChamferKImpl((WeldSTS) soudure, (ChamferK) chamfer, geometrie);
            } else if (chamfer instanceof ChamferKVU) {
                weld = new ChamferKVUImpl((WeldSTS) soudure, (ChamferKVU) chamfer, geometrie);
            } else if (chamfer instanceof ChamferKUV) {
                weld = new ChamferKUVImpl((WeldSTS) soudure, (ChamferKUV) chamfer, geometrie);
            } else if (chamfer instanceof ChamferKUU) {
                weld = new ChamferKUUImpl((WeldSTS) soudure, (ChamferKUU) chamfer, geometrie);
            } else if (chamfer instanceof ChamferJ) {
                weld = new ChamferJImpl((WeldSTS) soudure, (ChamferJ) chamfer, geometrie);
            } else if (chamfer instanceof ChamferStraight) {
                weld = new ChamferStraightImpl((WeldSTS) soudure, (ChamferStraight) chamfer, geometrie);
            } else {
                // Reached by an unlisted chamfer type, and also when getChamfer returns null,
                // since null fails every instanceof.
                throw new UnsupportedOperationException();
            }
        } else if (geometrie instanceof Nozzle) {
            Nozzle nozzle = (Nozzle) geometrie;
            // A nozzle without an explicit weld object still gets a weld, built from the nozzle's
            // fillet, so a null soudure is valid input on this path and on no other.
            if (soudure == null) {
                weld = new NozzleWeldImpl(nozzle.getFillet());
            } else {
                // The assembly view of the already built geometry is needed only by the nozzle
                // weld sets, so geometry must be non-null when soudure is a nozzle weld; on the
                // other paths it may be null.
                IAssembly assembly = geometry.asAssembly();
                if (soudure instanceof NozzleWeldSetInV) {
                    weld = new NozzleWeldSetInVImpl((NozzleWeldSetInV) soudure, nozzle, assembly);
                } else if (soudure instanceof NozzleWeldSetInK) {
                    weld = new NozzleWeldSetInKImpl((NozzleWeldSetInK) soudure, nozzle, assembly);
                } else if (soudure instanceof NozzleWeldSetOnV) {
                    weld = new NozzleWeldSetOnVImpl((NozzleWeldSetOnV) soudure, nozzle, assembly);
                } else
                    throw new UnsupportedOperationException();
            }
        } else
            throw new UnsupportedOperationException();

        // Every branch either assigns weld or throws, so the method never returns null.
        return weld;
    }

    /**
     * Unlike the other factories, a null input is tolerated and yields null instead of an
     * exception, so callers and downstream constructors may receive a null material.
     */
    public static IMaterial createMaterial(Materiau materiau) {
        IMaterial material = null;
        if (materiau != null) {
            material = new MaterialImpl(materiau);
        }
        return material;
    }

    /**
     * Both flags are forwarded unchanged, together with the owning transducer, to whichever dicing
     * is chosen; the dispatch covers two multi-element layouts (matrix and linear) and two
     * single-element shapes (rectangle and circle).
     */
    public static IElementDicing createDicing(Transducer transducer, Decoupage decoupage, boolean transmission,
            boolean reception) {
        IElementDicing elementDicing = null;
        if (decoupage instanceof DecMultiMatriciel) {
            elementDicing = new MatrixDicingImpl((DecMultiMatriciel) decoupage, transducer, transmission, reception);
        } else if (decoupage instanceof DecMultiLineaire) {
            elementDicing = new LinearDicingImpl((DecMultiLineaire) decoupage, transducer, transmission, reception);
        } else if (decoupage instanceof DecMonoRectangle) {
            elementDicing = new RectangularDicingImpl((DecMonoRectangle) decoupage, transducer, transmission, reception);
        } else if (decoupage instanceof DecMonoCirculaire) {
            elementDicing = new CircularDicingImpl((DecMonoCirculaire) decoupage, transducer, transmission, reception);
        } else {
            // A null or unrecognised decoupage ends here; the method never returns a null dicing.
            throw new UnsupportedOperationException();
        }

        return elementDicing;
    }

    /**
     * Only the inclined wedge receives the specimen material. The flat wedge is built from its
     * geometry alone, so a null material does not reach that branch's constructor.
     */
    public static IWedge createWedge(GeometrieSabot geometrieSabot, IMaterial specimentMaterial) {
        IWedge wedge = null;
        if (geometrieSabot instanceof SabotPlat) {
            wedge = new FlatWedgeImpl((SabotPlat) geometrieSabot);
        } else if (geometrieSabot instanceof SabotIncline) {
            wedge = new AngledWedgeImpl((SabotIncline) geometrieSabot, specimentMaterial);
        } else
            throw new UnsupportedOperationException();

        return wedge;
    }

    /**
     * Builds the transducer without type dispatch; the specimen material is forwarded as given,
     * null included.
     */
    public static ITransducer createTransducer(Transducer transducer, IMaterial specimenMaterial) {
        return new TransducerImpl(transducer, specimenMaterial);
    }

    /**
     * Probe from a transducer, its dicing and its wedge
     */
    public static IProbe createProbe(Transducer transducer, Decoupage decoupage, WedgeTRL wedgeTRL) {
        // Overload without explicit flags; the transmission and reception setting is left to
        // ProbeImpl's shorter constructor.
        return new ProbeImpl(transducer, decoupage, wedgeTRL);
    }

    /**
     * Probe with explicit transmission and reception flags
     */
    public static IProbe createProbe(Transducer transducer, Decoupage decoupage, WedgeTRL wedgeTRL, boolean transmission,
            boolean reception) {
        // Same as the three-argument form but fixes whether the probe transmits and receives, for
        // example false and true for a receive-only probe.
        return new ProbeImpl(transducer, decoupage, wedgeTRL, transmission, reception);
    }

    /**
     * Every sweep implementation receives the same salvo, scan, transducer list and the two
     * channel offsets, which the implementations take in addition to the sweep model. Only the
     * sweep model itself is cast to the matched type.
     */
    public static ISweep createSweep(Balayage balayage, ISalvo salvo, IScan scan, List<ITransducer> transducers,
            int emissionChannelOffset, int receptionChannelOffset) {
        ISweep sweep = null;
        if (balayage instanceof BalayageSectoriel) {
            sweep = new SectorialSweepImpl((BalayageSectoriel) balayage, salvo, scan, transducers, emissionChannelOffset,
                    receptionChannelOffset);
        } else if (balayage instanceof BalayageElectronique) {
            sweep = new LinearSweepImpl((BalayageElectronique) balayage, salvo, scan, transducers, emissionChannelOffset,
                    receptionChannelOffset);
        } else if (balayage instanceof BalayageCompound) {
            sweep = new CompoundSweepImpl((BalayageCompound) balayage, salvo, scan, transducers, emissionChannelOffset,
                    receptionChannelOffset);
        } else if (balayage instanceof BalayageImportCivaLaws) {
            sweep = new CustomSweepImpl((BalayageImportCivaLaws) balayage, salvo, scan, transducers, emissionChannelOffset,
                    receptionChannelOffset);
        } else if (balayage instanceof FTP) {
            // An FTP model covers two sweep kinds, told apart by its emission sweep. An elementary
            // emission builds an FMCSweepImpl from the FTP alone, while a sectorial emission
            // builds a PWISweepImpl that also receives the cast emission sweep.
            FTP ftp = (FTP) balayage;
            if (ftp.getEmissionSweep() instanceof ElementarySweep) {
                sweep = new FMCSweepImpl(ftp, salvo, scan, transducers, emissionChannelOffset, receptionChannelOffset);
            } else if (ftp.getEmissionSweep() instanceof SectorialSweep) {
                sweep = new PWISweepImpl(ftp, (SectorialSweep) ftp.getEmissionSweep(), salvo, scan, transducers,
                        emissionChannelOffset, receptionChannelOffset);
            } else
                throw new UnsupportedOperationException();
        } else if (balayage instanceof ATFM) {
            sweep = new ATFMSweepImpl((ATFM) balayage, salvo, scan, transducers, emissionChannelOffset, receptionChannelOffset);
        } else
            throw new UnsupportedOperationException();

        return sweep;
    }

    /**
     * Forwards the TOFD calibration and its salvo directly, with no type checks.
     */
    public static ITofdSettings createTofdSettings(CalibrationTofdConv calibrationTofdConv, ISalvo salvo) {
        return new TofdSettingsImpl(calibrationTofdConv, salvo);
    }

    /**
     * Plain wrapper; any validation of the threshold is left to ThresholdImpl.
     */
    public static IThreshold createThreshold(Threshold threshold) {
        return new ThresholdImpl(threshold);
    }

    /**
     * Depth ranges need the salvo's shots and digitization window, while sound-path ranges ignore
     * the salvo, so salvo may be null only in the sound-path case.
     */
    public static IRange createRange(Range range, ISalvo salvo) {
        IRange rangeImpl = null;
        if (range instanceof DepthRange) {
            DepthRange depthRange = (DepthRange) range;
            // asStandardSalvo is called unconditionally for depth ranges, so a depth range assumes
            // the salvo can be viewed as a standard salvo whose sweep already exists.
            List<IShot> shots = salvo.asStandardSalvo().getSweep().getShots();
            IDigitization digitization = salvo.getDigitization();
            // The digitization start and end go to the constructor as separate values, together
            // with the shot list taken from the salvo's sweep.
            rangeImpl = new DepthRangeImpl(depthRange, shots, digitization.getDigitStart(), digitization.getDigitEnd());
        } else if (range instanceof SoundpathRange) {
            SoundpathRange soundpathRange = (SoundpathRange) range;
            // A sound-path range is built from the model alone, with no shots or digitization
            // bounds.
            rangeImpl = new SoundPathRangeImpl(soundpathRange);
        } else
            throw new UnsupportedOperationException();

        return rangeImpl;
    }

    /** Scanners */

    public static IScanner createScanner(CodeurMeca codeurMeca) {
        // The mechanical encoder type alone selects the scanner; each implementation receives just
        // its cast encoder model.
        IScanner scanner = null;
        if (codeurMeca instanceof OneAxisCoder) {
            scanner = new OneAxisScannerImpl((OneAxisCoder) codeurMeca);
        } else if (codeurMeca instanceof TwoAxisCoder) {
            scanner = new TwoAxisScannerImpl((TwoAxisCoder) codeurMeca);
        } else if (codeurMeca instanceof RollScanCoder) {
            scanner = new RollScannerImpl((RollScanCoder) codeurMeca);
        } else if (codeurMeca instanceof BrasSinus) {
            scanner = new RotatingArmScannerImpl((BrasSinus) codeurMeca);
        } else if (codeurMeca instanceof NozzleCoder) {
            scanner = new NozzleScannerImpl((NozzleCoder) codeurMeca);
        } else {
            // A null codeurMeca, or any encoder type not listed, raises
            // UnsupportedOperationException instead of returning a null scanner.
            throw new UnsupportedOperationException();
        }
        return scanner;
    }

    /**
     * Splits a Cao2D5 by subtype into a planar or a circular extrusion. A plain Cao2D5 of neither
     * subtype, or null, is rejected, even though createGeometry accepts any Cao2D5.
     */
    public static IExtrusion creatExtrusion(Cao2D5 geometrie) {
        if (geometrie instanceof Cao2D5Plane) {
            return new PlanarExtrusionImpl((Cao2D5Plane) geometrie);
        } else if (geometrie instanceof Cao2D5Cyl) {
            return new CircularExtrusionImpl((Cao2D5Cyl) geometrie);
        } else
            throw new UnsupportedOperationException();
    }
}
