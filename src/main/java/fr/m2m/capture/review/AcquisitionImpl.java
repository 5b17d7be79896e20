/*
 * Opens a recorded inspection, given as a directory or as a single file entry, and exposes it for
 * review as an acquisition. The constructor checks the version, loads the impact model, job
 * details, property files and indications, runs a coherency check, and opens frame access on an
 * emulated platform chosen from the recorded product type. Everything else is built lazily on
 * first request and cached in fields: the specimen, then the transducers with their emitter and
 * receiver maps, the transducer-to-salvo map, the scan, the scanner and the salvos. All of these
 * share the same model and frame access. Static helpers check, repair or read the version of a
 * file without constructing an acquisition, and close releases the frame access.
 */
package fr.m2m.capture.review;

import fr.pelnenia.impact.access.CaptureInspectionPropertyManager;
import fr.pelnenia.impact.access.GeneralPlatformProperties;
import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.core.utils.io.ICompatibleVersionInfo;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.CodeurTemps;
import fr.pelnenia.impact.uimodel.ConfigSondePitchCatch;
import fr.pelnenia.impact.uimodel.ConfigSondeSimple;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Indications;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Transducers;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.InvalidModelException;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.ModelVersionning;
import fr.pelnenia.impact.util.coherency.ModelCoherency;
import fr.m2m.capture.review.adapter.CaptureReviewAdapterFactory;
import fr.m2m.capture.review.exception.CaptureAcqCorruptedException;
import fr.m2m.capture.review.platform.IHardware;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.scanner.IScanner;
import fr.m2m.capture.review.specimen.IMaterial;
import fr.m2m.capture.review.specimen.ISpecimen;
import fr.m2m.capture.review.transducer.IProbe;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.m2m.hal.CaptureHalPlatformApiProvider;
import fr.m2m.hal.IPlatformFrameServices;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;
import fr.m2m.hal.exceptions.HALInvalidDataException;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.io.File;
import java.io.IOException;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An implementation class for acquisition API object.
 *
 */
public class AcquisitionImpl
        implements IAcquisition
{

    // ------------------------------------------------------------------------------------------
    // Fields
    // ------------------------------------------------------------------------------------------

    /**
     * The impact-data file.
     */
    private final IInspectionImpactDataFile inspectionImpactDataFile;

    /**
     * The impact model.
     */
    private final Impact impact;

    /**
     * The jobDetails object (from the iidf if available, or fallback to the model) 
     */
    private final JobDetails reportJobDetails;

    /**
     * Manager for parameters extracted from available iidf properties files
     */
    private final CaptureInspectionPropertyManager inspectionPropertyManager;

    /**
     * Frames access.
     */
    private final IFrameAccess frameAccess;

    /**
     * The relation between each ITransducer and the salvo id to which it belongs.
     */
    private Map<ITransducer, Integer> transducerToSalvoIdMap;

    /**
     * The specimen of the inspection.
     */
    private ISpecimen specimen;

    /**
     * The hardware platform of the inspection.
     */
    private IHardware platform;

    /**
     * The list of ISalvo of the inspection.
     */
    private List<ISalvo> salvos;

    /**
     * The list of ITransducer of the inspection.
     */
    private List<ITransducer> transducers;

    /**
     * The Scan object for this inspection.
     */
    private IScan scan;

    /**
     * The map of emulated ITransducer used as emitter.
     */
    private Map<String, ITransducer> emitterMap;

    /**
     * The map of emulated ITransducer used as receiver.
     */
    private Map<String, ITransducer> receiverMap;

    /**
     * The trigger ids of the available frames.
     */
    private Set<Integer> triggers;

    /**
     * The IScanner of the inspection.
     */
    private IScanner scanner;

    // Rapport and indications
    /**
     * The capture report.
     */
    private ICaptureReport captureReport;

    /**
     * Potential indications from operator
     */
    private final Indications indications;

    // ------------------------------------------------------------------------------------------
    // Private static functions
    // ------------------------------------------------------------------------------------------

    /**
     * Initialize the Singleton for the Java model.
     */
    private static ModelImpactFileHelper getCaptureModelFileHelper()
    {
        // The helper is initialised once, with the review adapter factory, and every later model
        // load in this class goes through that same singleton.
        if (ModelImpactFileHelper.getSingleton() == null)
        {
            ModelImpactFileHelper.initialization(new CaptureReviewAdapterFactory());
        }

        return ModelImpactFileHelper.getSingleton();
    }


    // ------------------------------------------------------------------------------------------
    // Public static functions
    // ------------------------------------------------------------------------------------------

    /**
     * Check an inspection impact file.
     *
     * @param acqFile the file to check
     * @return the acquisition status
     */
    public static EAcquisitionStatus check(File acqFile)
    {
        // Directories are tested through the controller singleton and single files through an
        // entry object. Both branches test validity, then version, then corruption, and the first
        // failing test decides the status. For example, a file that is both incompatible and
        // corrupted reports VERSION_NOT_SUPPORTED.
        if (acqFile.isDirectory())
        {
            if (!InspectionImpactDataFileController.getSingleton().isValid(acqFile))
            {
                return EAcquisitionStatus.UNKNOWN_FILE;
            }

            if (InspectionImpactDataFileController.getSingleton().isIncompatibleVersion(acqFile))
            {
                return EAcquisitionStatus.VERSION_NOT_SUPPORTED;
            }

            if (InspectionImpactDataFileController.getSingleton().isCorrupt(acqFile))
            {
                return EAcquisitionStatus.CORRUPTED;
            }
        }
        else
        {
            InspectionImpactDataFileEntry acqFileEntry = new InspectionImpactDataFileEntry(acqFile);

            if (!acqFileEntry.isValid())
            {
                return EAcquisitionStatus.UNKNOWN_FILE;
            }

            if (acqFileEntry.isIncompatibleVersion())
            {
                return EAcquisitionStatus.VERSION_NOT_SUPPORTED;
            }

            if (acqFileEntry.isCorrupted())
            {
                return EAcquisitionStatus.CORRUPTED;
            }
        }

        // This status is reached only when all three tests pass.
        return EAcquisitionStatus.VALID;
    }

    /**
     * Repair an inspection impact file.
     *
     * @param acqFile           the file to repair
     * @return the result of the recovery
     */
    public static boolean repair(File acqFile)
    {
        IInspectionImpactDataFile impactDataFile;

        // The directory/file split is the same as in check. The chosen wrapper performs the
        // recovery, and its boolean result is returned unchanged.
        if (acqFile.isDirectory())
        {
            impactDataFile = new InspectionImpactDataFile(acqFile);
        }
        else
        {
            impactDataFile = new InspectionImpactDataFileEntry(acqFile);
        }

        return impactDataFile.recover();
    }

    /**
     * Read the last modification software version of the file. If not available read the creation software version.
     *
     * @param acqFile the file to read
     * @return the software version of the file
     */
    public static String readSoftwareVersion(File acqFile)
    {

        if (acqFile.isDirectory())
        {
            // The return value is discarded. The call only makes sure the model helper singleton
            // exists before the controller is queried; the single-file branch does not make this
            // call.
            getCaptureModelFileHelper();
            String version = InspectionImpactDataFileController.getSingleton().getLastModificationSoftwareVersion(acqFile);
            // When no modification version is recorded, the creation version is used. If neither
            // is recorded, null is returned.
            if (version == null)
            {
                version = InspectionImpactDataFileController.getSingleton().getCreationSoftwareVersion(acqFile);
            }

            return version;
        }
        else
        {
            InspectionImpactDataFileEntry impactDataFile = new InspectionImpactDataFileEntry(acqFile);
            String version = impactDataFile.getLastModificationSoftwareVersion();
            if (version == null)
            {
                version = impactDataFile.getCreationSoftwareVersion();
            }

            return version;
        }
    }

    // ------------------------------------------------------------------------------------------
    // Constructor(s)
    // ------------------------------------------------------------------------------------------

    /**
     * Constructor.
     *
     * @param acqFile The capture inspection impact directory
     * @throws IOException if acqFile is badly formed
     */
    public AcquisitionImpl(File acqFile) throws IOException
    {
        // A HALDataFileCorruptedException raised at any step of construction is rethrown as
        // CaptureAcqCorruptedException.
        try
        {
            if (acqFile.isDirectory())
            {
                inspectionImpactDataFile = new InspectionImpactDataFile(acqFile);
            }
            else
            {
                inspectionImpactDataFile = new InspectionImpactDataFileEntry(acqFile);
            }

            // The version is checked before the model is loaded, so an incompatible file is
            // rejected with a message naming the CRAPI range to use. Less gives "Use CRAPI <
            // name"; any other comparison type gives "Use CRAPI >= name".
            if (inspectionImpactDataFile.isIncompatibleVersion())
            {
                ICompatibleVersionInfo info = inspectionImpactDataFile.getCompatibleCaptureVersionInfo();
                String infoStr = "";
                if (info.getComparaisonType() == ICompatibleVersionInfo.ComparaisonType.Less)
                {
                    infoStr += "Use CRAPI < " + info.getVersionName();
                }
                else
                {
                    infoStr += "Use CRAPI >= " + info.getVersionName();
                }
                throw new IOException("Incompatible Capture file (" + infoStr + ")!");
            }

            // Job details come from the dedicated entry when it exists. Otherwise the details
            // embedded in the model settings are used, and if those are absent too the value is
            // null, which is later passed to the report as is.
            impact = getCaptureModelFileHelper().loadImpactModelEntry(inspectionImpactDataFile);
            if (inspectionImpactDataFile.getJobDetailsEntry().exists())
            {
                reportJobDetails = getCaptureModelFileHelper().load(JobDetails.class, inspectionImpactDataFile.getJobDetailsEntry());
            }
            else if (impact != null && impact.getReglage() != null && impact.getReglage().getJobDetails() != null)
            {
                reportJobDetails = impact.getReglage().getJobDetails();
            }
            else
            {
                reportJobDetails = null;
            }

            // The model is validated only after job details have been resolved from it, so a
            // missing entry still falls back to the model before validation.
            ModelVersionning.validateModel(impact);

            // Loads acquisition informations
            HardwareInfoProperties hardwareInfoProperties = new HardwareInfoProperties();

            // A missing acquisition-info or hardware-info entry leaves its properties
            // default-constructed. Read failures are rethrown as HALInvalidDataException naming
            // the failing entry, and a failed coherency check is rethrown naming the root XML
            // entry.
            try
            {
                AcquisitionInfoProperties acqInfoProperties = new AcquisitionInfoProperties();
                if (inspectionImpactDataFile.getAcqInfoEntry().exists())
                {
                    try
                    {
                        acqInfoProperties.load(inspectionImpactDataFile.getAcqInfoEntry());
                    }
                    catch(IOException e)
                    {
                        throw new HALInvalidDataException(inspectionImpactDataFile.getAcqInfoEntry(), e);
                    }
                }

                if (inspectionImpactDataFile.getHardwareInfoEntry().exists())
                {
                    try
                    {
                        hardwareInfoProperties.load(inspectionImpactDataFile.getHardwareInfoEntry());
                    }
                    catch(IOException e)
                    {
                        throw new HALInvalidDataException(inspectionImpactDataFile.getHardwareInfoEntry(), e);
                    }
                }

                // Only the acquisition info and the model take part in the coherency check. The
                // hardware info loaded above is used later to build the platform properties for
                // frame access.
                ModelCoherency.checkModelRelecture(null,
                                                   null,
                                                   acqInfoProperties,
                                                   impact);
            }
            catch (InvalidModelException e)
            {
                throw new HALInvalidDataException(inspectionImpactDataFile.getRootXmlEntry(), e);
            }

            inspectionPropertyManager = new CaptureInspectionPropertyManager(inspectionImpactDataFile);

            // Creates the frame access.
            EnumPlatform enumPlatform;
            // Every listed Panther variant maps to the Panther emulator, and the Mantis and Gekko
            // variants map to the Iguana emulator. Any other product type throws before frame
            // access is opened, so there is nothing to release.
            switch (inspectionPropertyManager.getPlateformInfoProperties().getProductType())
            {
                case PANTHER_16x64:
                case PANTHER_128x128:
                case PANTHER_128x256:
                case PANTHER_32x64:
                case PANTHER_32x128:
                case PANTHER_64x64:
                case PANTHER_64x128:
                case PANTHER_64x256:
                case PANTHER_256x256:
                    enumPlatform = EnumPlatform.PANTHER_EMU;
                    break;

                case MANTIS_16x64:
                case GEKKO_64x64:
                case GEKKO_32x128:
                case GEKKO_64x128:
                    enumPlatform = EnumPlatform.IGUANA_EMU;
                    break;

                default:
                    throw new UnsupportedOperationException();
            }

            // From here on a frame access is held open, and only close releases it.
            IPlatformFrameServices frameServices = CaptureHalPlatformApiProvider.buildPlatformForReviewOnly(this.getClass().getClassLoader(), enumPlatform);
            frameAccess = frameServices.openDataEntry(inspectionImpactDataFile,
                                                      GeneralPlatformProperties.build(hardwareInfoProperties));

            // Indications are loaded last. If that load fails, the frame access just opened is
            // closed before rethrowing, because a failed constructor returns no object on which
            // close could be called.
            if (inspectionImpactDataFile.getCaptureIndicationXmlEntry().exists())
            {
                try
                {
                    indications = getCaptureModelFileHelper().load(Indications.class, inspectionImpactDataFile.getCaptureIndicationXmlEntry());
                }
                catch (IOException | RuntimeException e)
                {
                    frameAccess.close();
                    throw e;
                }
            }
            else
            {
                // With no indication entry the field is null, and the report is built with null
                // indications.
                indications = null;
            }
        }
        catch (HALDataFileCorruptedException e)
        {
            throw new CaptureAcqCorruptedException(e);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Functions of IAcquisition
    // ------------------------------------------------------------------------------------------

    @Override
    public String getName()
    {
        // These getters delegate directly to the data file wrapper chosen in the constructor.
        return inspectionImpactDataFile.getName();
    }

    @Override
    public String getCreationSoftwareVersion()
    {
        return inspectionImpactDataFile.getCreationSoftwareVersion();
    }

    @Override
    public Date getCreationDate()
    {
        return inspectionImpactDataFile.getCreationDate();
    }

    @Override
    public String getLastModificationSoftwareVersion()
    {
        return inspectionImpactDataFile.getLastModificationSoftwareVersion();
    }

    @Override
    public Date getLastModificationDate()
    {
        return inspectionImpactDataFile.getLastModificationDate();
    }

    @Override
    public long getSize()
    {
        return inspectionImpactDataFile.getFileSize();
    }

    @Override
    public int getCompressionFactor()
    {
        // Unlike reportJobDetails, this reads directly from the model settings and has no fallback
        // to the job details entry.
        return impact.getReglage().getJobDetails().getJobRecording().getFactorCompression();
    }

    @Override
    public IHardware getHardware()
    {
        // Created on first call and cached, so the same instance is returned every time.
        if (platform == null)
        {
            platform = new HardwareImpl(inspectionPropertyManager);
        }

        return platform;
    }

    @Override
    public List<ISalvo> getSalvos()
    {
        // Salvos are built once, one per Rafale in the calibration. Each salvoId is used as the
        // index into rafaleList, so ids follow the calibration order.
        if (salvos == null)
        {
            salvos = new ArrayList<>();

            List<Rafale> rafaleList = impact.getCalibration().getRafales().getRafale();
            for (int salvoId : MathUtil.count(rafaleList.size()))
            {
                Rafale rafale = rafaleList.get(salvoId);

                // The emitter probe is the first probe of the emission transducer and the receiver
                // probe is the last probe of the reception transducer. For simple and TRL probes
                // both maps return the same emulated transducer; for TOFD and pitch-catch they
                // return two distinct ones.
                IProbe emitter = first(getEmitterMap().get(rafale.getTransducerEmission().getTransducerID()).getProbes());
                IProbe receiver = last(getReceiverMap().get(rafale.getTransducerReception().getTransducerID()).getProbes());

                // FTP is tested before ATFM, so a rafale satisfying both becomes a TfmSalvoImpl.
                // Any rafale matching neither becomes a StandardSalvoImpl. All three kinds receive
                // the same arguments.
                if (ImpactTools.isBalayageFTP(rafale))
                {
                    // getScan and getTransducers are called on every pass, but both are cached
                    // after the first call, so every salvo shares the same scan and transducer
                    // list. getScan never calls getSalvos, so this does not recurse.
                    salvos.add(new TfmSalvoImpl(salvoId,
                                                impact,
                                                rafale,
                                                frameAccess,
                                                getTriggerIds(),
                                                inspectionPropertyManager.getHwInfoProperties(),
                                                inspectionPropertyManager.getAcqInfoProperties(),
                                                emitter,
                                                receiver,
                                                getScan(),
                                                getTransducers()));
                }
                else if (ImpactTools.isBalayageATFM(rafale))
                {
                    salvos.add(new AtfmSalvoImpl(salvoId,
                                                 impact,
                                                 rafale,
                                                 frameAccess,
                                                 getTriggerIds(),
                                                 inspectionPropertyManager.getHwInfoProperties(),
                                                 inspectionPropertyManager.getAcqInfoProperties(),
                                                 emitter,
                                                 receiver,
                                                 getScan(),
                                                 getTransducers()));
                }
                else
                {
                    salvos.add(new StandardSalvoImpl(salvoId,
                                                     impact,
                                                     rafale,
                                                     frameAccess,
                                                     getTriggerIds(),
                                                     inspectionPropertyManager.getHwInfoProperties(),
                                                     inspectionPropertyManager.getAcqInfoProperties(),
                                                     emitter,
                                                     receiver,
                                                     getScan(),
                                                     getTransducers()));
                }
            }
        }

        // Callers get an unmodifiable view over the cached list rather than the list itself.
        return Collections.unmodifiableList(salvos);
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list.
     */
    public static <T> T first(List<T> list)
    {
        return list.get(0);
    }

    /**
     * Also throws on an empty list. For a one-element list it returns the same item as first.
     */
    public static <T> T last(List<T> list)
    {
        return list.get(list.size() - 1);
    }

    @Override
    public void close()
            throws IOException
    {
        // The frame access opened in the constructor is the only resource released here. Salvos,
        // scan and trigger sets built earlier all read frames through it.
        frameAccess.close();
    }

    @Override
    public Set<Integer> getTriggerIds()
    {
        if (triggers == null)
        {
            // In a snapshot, the set holds only the id of the frame at index 0. Otherwise the set
            // is a view backed by frameAccess rather than a copy: size, iteration and contains
            // query it on each call.
            if (inspectionPropertyManager.getAcqInfoProperties().isSnapshot())
            {
                triggers = Collections.singleton(frameAccess.getAvailableFrameId(0));
            }
            else
            {
                triggers = new AbstractSet<Integer>()
                {
                    @Override
                    public Iterator<Integer> iterator()
                    {
                        return new Iterator<Integer>()
                        {
                            // Walks frame indexes from 0 up to the available frame count and maps
                            // each index to its frame id.
                            private int frameIndex = 0;

                            @Override
                            public boolean hasNext()
                            {
                                return frameIndex < frameAccess.getAvailableFrameCount();
                            }

                            @Override
                            public Integer next()
                            {
                                return frameAccess.getAvailableFrameId(frameIndex++);
                            }
                        };
                    }

                    @Override
                    public int size()
                    {
                        return frameAccess.getAvailableFrameCount();
                    }

                    @Override
                    public boolean contains(Object o)
                    {
                        // Membership is asked of frameAccess directly instead of iterating. The
                        // argument must be an Integer; any other type fails the cast.
                        return frameAccess.isFrameAvailable((Integer) o);
                    }
                };
            }
        }

        return triggers;
    }

    @Override
    public ISpecimen getSpecimen()
    {
        if (specimen == null)
        {
            // Built from the model's piece and cached. Transducer creation reads its material, so
            // this also runs whenever transducers are first created.
            specimen = ObjectFactory.createSpecimen(impact.getPrepVerif().getPiece());
        }
        return specimen;
    }

    @Override
    public List<ITransducer> getTransducers()
    {
        // The transducer list and the emitter and receiver maps are filled together by
        // createTransducers. Whichever of the three getters runs first builds all of them, and
        // each getter tests only its own field.
        if (transducers == null)
        {
            createTransducers(impact.getPrepVerif().getTransducers(), getSpecimen().getMaterial());
        }
        return Collections.unmodifiableList(transducers);
    }

    private Map<String, ITransducer> getEmitterMap()
    {
        if (emitterMap == null)
        {
            createTransducers(impact.getPrepVerif().getTransducers(), getSpecimen().getMaterial());
        }
        return emitterMap;
    }

    private Map<String, ITransducer> getReceiverMap()
    {
        if (receiverMap == null)
        {
            createTransducers(impact.getPrepVerif().getTransducers(), getSpecimen().getMaterial());
        }
        return receiverMap;
    }

    private void createTransducers(Transducers transducers, IMaterial specimenMaterial)
    {
        // All three collections are replaced at once, so they always describe the same set of
        // emulated transducers.
        this.transducers = new ArrayList<>();
        emitterMap = new LinkedHashMap<>();
        receiverMap = new LinkedHashMap<>();
        
        for (Transducer transducer : transducers.getTransducer())
        {
            // create and add the sub emulated transducers
            // only 1 for simple and TRL probes
            // 2 otherwise for emitter and receiver
            ConfigurationSonde configurationSonde = transducer.getSonde().getConfigurationSonde();
            // Simple and TRL transducers give one emulated transducer, stored in both maps. TOFD
            // and pitch-catch give two, the first as emitter and the second as receiver, added to
            // the list in that order. For example, one simple and one TOFD transducer produce
            // three list entries and two keys in each map. Maps are keyed by transducer ID, so
            // with a duplicate ID the later entry replaces the map value while the list keeps
            // both.
            if (configurationSonde instanceof ConfigSondeSimple
                || configurationSonde instanceof ConfigSondeTRL)
            {
                ITransducer emuTransducer = ObjectFactory.createTransducer(transducer, specimenMaterial);
                this.transducers.add(emuTransducer);
                emitterMap.put(transducer.getTransducerID(), emuTransducer);
                receiverMap.put(transducer.getTransducerID(), emuTransducer);
            }
            else if (configurationSonde instanceof ConfigSondeTOFD
                     || configurationSonde instanceof ConfigSondePitchCatch)
            {
                ITransducer emu1Transducer = ObjectFactory.createTransducer(transducer, specimenMaterial);
                ITransducer emu2Transducer = ObjectFactory.createTransducer(transducer, specimenMaterial);
                this.transducers.add(emu1Transducer);
                this.transducers.add(emu2Transducer);
                emitterMap.put(transducer.getTransducerID(), emu1Transducer);
                receiverMap.put(transducer.getTransducerID(), emu2Transducer);
            }
            else
            {
                // Any other probe configuration throws, leaving the collections partly filled.
                throw new UnsupportedOperationException();
            }
        }
    }

    private Map<ITransducer, Integer> getTransducerToSalvoIdMap()
    {
        // Built once from the calibration rafales, using the same emitter and receiver maps as the
        // salvos.
        if (transducerToSalvoIdMap == null)
        {
            transducerToSalvoIdMap = new LinkedHashMap<>();

            List<Rafale> rafaleList = impact.getCalibration().getRafales().getRafale();
            for (int salvoId : MathUtil.count(rafaleList.size()))
            {
                Rafale rafale = rafaleList.get(salvoId);

                ITransducer emitter = getEmitterMap().get(rafale.getTransducerEmission().getTransducerID());
                // Because put overwrites, a transducer used by several salvos keeps the last salvo
                // id. For example, if rafales 0 and 1 both emit from T, T maps to 1. For a simple
                // probe, emitter and receiver are the same object, so the second put writes the
                // same key again.
                transducerToSalvoIdMap.put(emitter, salvoId);

                ITransducer receiver = getReceiverMap().get(rafale.getTransducerReception().getTransducerID());
                transducerToSalvoIdMap.put(receiver, salvoId);
            }
        }

        return transducerToSalvoIdMap;
    }

    @Override
    public ICaptureReport getReport()
    {
        // Built once from the job details and indications resolved in the constructor. Either may
        // be null.
        if (captureReport == null)
        {
            captureReport = new CaptureReport(reportJobDetails, indications);
        }

        return captureReport;
    }

    @Override
    public IScan getScan()
    {
        if (scan == null)
        {
            // The scan type follows the first trajectory axis. A time axis gives a TimeScanImpl
            // with no scanner; an encoded axis gives an EncodedScanImpl with both axes and the
            // scanner; any other axis type throws.
            MotionTrajectory trajectory = impact.getReglage().getMotion().getTrajectory();
            TrajectoryAxis firstAxis = trajectory.getFirstAxis();

            if (firstAxis instanceof TrajectoryTimeAxis)
            {
                scan = new TimeScanImpl(impact,
                                        (TrajectoryTimeAxis) firstAxis,
                                        frameAccess,
                                        getTriggerIds(),
                                        inspectionPropertyManager.getAcqInfoProperties(),
                                        getSpecimen(),
                                        getTransducers(),
                                        getTransducerToSalvoIdMap());
            }
            else if (firstAxis instanceof TrajectoryEncodedAxis)
            {
                TrajectoryAxis secondAxis = trajectory.getSecondAxis();
                scan = new EncodedScanImpl(impact,
                                           firstAxis,
                                           secondAxis,
                                           frameAccess,
                                           getTriggerIds(),
                                           inspectionPropertyManager.getAcqInfoProperties(),
                                           getSpecimen(),
                                           getTransducers(),
                                           getTransducerToSalvoIdMap(),
                                           getScanner());
            }
            else
            {
                throw new UnsupportedOperationException();
            }
        }

        return scan;
    }

    @Override
    public IScanner getScanner()
    {
        if (scanner == null)
        {
            // A mechanical encoder yields a scanner. A time encoder leaves the field null, so null
            // is returned, and rechecked, on every call. Any other encoder type throws.
            Codeur codeur = impact.getPrepVerif().getCodeur();

            if (codeur instanceof CodeurMeca)
            {
                scanner = ObjectFactory.createScanner((CodeurMeca) codeur);
            }
            else if (!(codeur instanceof CodeurTemps))
            {
                throw new UnsupportedOperationException();
            }
        }
        return scanner;
    }

    @Override
    public boolean isSnapshot()
    {
        // Reads the property on every call, whereas getTriggerIds makes its snapshot choice only
        // once.
        return inspectionPropertyManager.getAcqInfoProperties().isSnapshot();
    }
}
