package fr.m2m.capture.review.testdata;

import fr.m2m.capture.review.adapter.CaptureReviewAdapterFactory;
import fr.m2m.resources.CaptureFileEntry;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.uimodel.*;
import fr.pelnenia.impact.util.ModelImpactFileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.datatype.DatatypeFactory;

/**
 * Writes a test acquisition, as a folder {@code name.capture_acq/} or as one stored (uncompressed) zip file
 * {@code name.capture_acq} with the same entries:
 * {@code root.xml} (the {@link Impact} model, marshalled by {@link ModelImpactFileHelper#saveImpactModelEntry}),
 * {@code jobDetails.xml}, {@code indications_v1/indications.xml}, {@code plateformInfo.properties},
 * {@code hardwareInfo.properties}, {@code acquisitionInfo.properties}, {@code data.bin} (from a
 * {@link DataBinWriter}), optionally {@code analyze.xml} (last-modification version and date) and any extra entry.
 * A field set to null leaves its file out. {@link #minimalImpact()} and the defaults of the fields make a valid,
 * openable acquisition; {@link #main} rewrites the committed sample {@code src/test/resources/sample.capture_acq}.
 */
public final class AcquisitionWriter {

    /** Creation software version of {@link #minimalImpact()}. */
    public static final String CREATION_VERSION = "5.1";
    /** Fixed dates of the defaults. */
    public static final Date CREATION_DATE = Date.from(Instant.parse("2024-05-06T07:08:09Z"));
    public static final Date CALIBRATION_DATE = Date.from(Instant.parse("2024-01-15T10:00:00Z"));
    /** Trigger ids, times (s) and A-scan samples (raw) of {@link #minimalData()}: sample i of frame k = 100 k + i. */
    public static final int[] TRIGGER_IDS = {10, 20, 30};
    /**
     * Matches the digitization: 60 ns at 100 MHz (10 ns per sample) is 6 samples.
     */
    public static final int SAMPLE_COUNT = 6;
    /** Digitization of the minimal salvo: start 2 µs, 100 MHz sampling (10 ns), 60 ns long. */
    public static final double DIGIT_START = 2e-6, SAMPLING_FREQUENCY = 100e6, DIGIT_LENGTH = 60e-9;

    public final Impact impact;
    /** jobDetails.xml; by default the job details of the model. */
    public JobDetails jobDetails;
    /** indications_v1/indications.xml; by default one indication. */
    public Indications indications;
    public Properties plateformInfo = defaultPlateformInfo();
    public Properties hardwareInfo = defaultHardwareInfo();
    public Properties acquisitionInfo = defaultAcquisitionInfo();
    /** data.bin; by default {@link #minimalData()}. */
    public DataBinWriter data = minimalData();
    /** When set, analyze.xml holds this last-modification software version ... */
    public String analysisVersion;
    /** ... and this last-modification date. */
    public Date analysisDate;
    /** Other entries, by relative name (e.g. "data.bin" to write a raw one). */
    public final Map<String, byte[]> extraEntries = new LinkedHashMap<>();

    public AcquisitionWriter(Impact impact) {
        this.impact = impact;
        // Taken from the model's settings. It is null when the model has none, which leaves
        // jobDetails.xml out.
        this.jobDetails = impact.getReglage() == null ? null : impact.getReglage().getJobDetails();
        this.indications = new Indications();
        this.indications.getIndication().add(new Indication());
    }

    /** Writes parentDir/name.capture_acq/ and returns it. */
    public File writeFolder(File parentDir, String name) throws IOException {
        File folder = new File(parentDir, name + ".capture_acq");
        // Does not fail on an existing folder. Files.write below replaces files of the same name,
        // but other files already there stay.
        Files.createDirectories(folder.toPath());
        ModelImpactFileHelper helper = helper();
        // root.xml is written first, through the shared model helper.
        helper.saveImpactModelEntry(impact, new InspectionImpactDataFile(folder));
        if (jobDetails != null) {
            helper.save(jobDetails, new CaptureFileEntry(new File(folder, "jobDetails.xml")));
        }
        if (indications != null) {
            helper.save(indications, new CaptureFileEntry(new File(folder, "indications_v1/indications.xml")));
        }
        store(plateformInfo, new File(folder, "plateformInfo.properties"));
        store(hardwareInfo, new File(folder, "hardwareInfo.properties"));
        store(acquisitionInfo, new File(folder, "acquisitionInfo.properties"));
        if (data != null) {
            Files.write(new File(folder, "data.bin").toPath(), data.toBytes());
        }
        // Either field alone writes analyze.xml; a null field leaves its element out.
        if (analysisVersion != null || analysisDate != null) {
            Files.writeString(new File(folder, "analyze.xml").toPath(), analyzeXml(), StandardCharsets.UTF_8);
        }
        // Written last, so an extra entry named like a standard one (such as "data.bin") replaces
        // it.
        for (Map.Entry<String, byte[]> entry : extraEntries.entrySet()) {
            Path path = new File(folder, entry.getKey()).toPath();
            // Creates subfolders for names with a path, such as "a/b.bin".
            Files.createDirectories(path.getParent());
            Files.write(path, entry.getValue());
        }
        return folder;
    }

    /** Writes parentDir/name.capture_acq as one zip file (stored entries, no encryption) and returns it. */
    public File writeZip(File parentDir, String name) throws IOException {
        // Staged in a temporary folder because the folder name.capture_acq and the zip of the same
        // name cannot both exist in parentDir.
        Path staging = Files.createTempDirectory(parentDir.toPath(), "zip");
        try {
            Path folder = writeFolder(staging.toFile(), name).toPath();
            File zip = new File(parentDir, name + ".capture_acq");
            List<Path> files;
            try (Stream<Path> walk = Files.walk(folder)) {
                // Sorted so that the entry order, and so the zip, is the same on every run.
                files = walk.filter(Files::isRegularFile).sorted().toList();
            }
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                for (Path file : files) {
                    byte[] bytes = Files.readAllBytes(file);
                    // Zip entry names use '/' whatever the platform separator.
                    ZipEntry entry = new ZipEntry(folder.relativize(file).toString().replace(File.separatorChar, '/'));
                    // A STORED entry needs its size and CRC-32 set before putNextEntry(), or
                    // ZipOutputStream throws a ZipException.
                    entry.setMethod(ZipEntry.STORED);
                    entry.setSize(bytes.length);
                    CRC32 crc = new CRC32();
                    crc.update(bytes);
                    entry.setCrc(crc.getValue());
                    out.putNextEntry(entry);
                    out.write(bytes);
                    out.closeEntry();
                }
            }
            return zip;
        } finally {
            // Removes the staging folder even on failure. Reverse order deletes files before the
            // folders that hold them.
            try (Stream<Path> walk = Files.walk(staging)) {
                for (Path path : walk.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(path);
                }
            }
        }
    }

    private static ModelImpactFileHelper helper() {
        // The helper singleton is initialised on first use with the adapter factory, then reused.
        if (ModelImpactFileHelper.getSingleton() == null) {
            ModelImpactFileHelper.initialization(new CaptureReviewAdapterFactory());
        }
        return ModelImpactFileHelper.getSingleton();
    }

    private static void store(Properties properties, File file) throws IOException {
        if (properties != null) {
            StringWriter text = new StringWriter();
            properties.store(text, null);
            // without the date comment that store() writes first, so that a rewrite gives the same file
            Files.writeString(file.toPath(), text.toString().replaceFirst("^#.*\\R", ""), StandardCharsets.ISO_8859_1);
        }
    }

    private String analyzeXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<analyze>\n");
        if (analysisVersion != null) {
            xml.append("  <lastModificationSoftwareVersion>").append(analysisVersion)
                    .append("</lastModificationSoftwareVersion>\n");
        }
        if (analysisDate != null) {
            // A UTC calendar makes the written date independent of the default time zone.
            GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            calendar.setTime(analysisDate);
            // newInstance() throws a checked DatatypeConfigurationException, which is rethrown
            // unchecked.
            try {
                xml.append("  <lastModificationDate>")
                        .append(DatatypeFactory.newInstance().newXMLGregorianCalendar(calendar).toXMLFormat())
                        .append("</lastModificationDate>\n");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return xml.append("</analyze>\n").toString();
    }

    /** A date in the format of the properties files ({@code yyyy-MM-dd 'at' HH:mm:ss}, default time zone). */
    public static String propertyDate(Date date) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. The text
        // depends on the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd 'at' HH:mm:ss").format(date);
    }

    public static Properties defaultPlateformInfo() {
        Properties p = new Properties();
        p.setProperty("sn", "GK-0042");
        p.setProperty("productType", "GEKKO_64x64");
        p.setProperty("productRevision", "B");
        p.setProperty("productCalibrationDate", propertyDate(CALIBRATION_DATE));
        return p;
    }

    /** Conventional amplitudes -2048..2047, reference 2048. */
    public static Properties defaultHardwareInfo() {
        Properties p = new Properties();
        p.setProperty("ConvAmplitudeMinValue", "-2048");
        p.setProperty("ConvAmplitudeMaxValue", "2047");
        p.setProperty("ConvAmplitudeRefValue", "2048");
        return p;
    }

    public static Properties defaultAcquisitionInfo() {
        Properties p = new Properties();
        p.setProperty("date", propertyDate(CREATION_DATE));
        p.setProperty("snapshot", "false");
        return p;
    }

    /**
     * data.bin of the minimal salvo: frames {@link #TRIGGER_IDS} at 0, 0.01, 0.02 s, no coder; salvo 0 with one
     * shot, gains (ana 20, num1 3, num2 -1 dB), the A-scan (digitization gate, compression factor 1,
     * {@link #SAMPLE_COUNT} samples 100 k + i) and a peak of gate 0 (valid, sample 2, value 500 + k), k = 1, 2, 3.
     */
    public static DataBinWriter minimalData() {
        DataBinWriter data = new DataBinWriter();
        // k counts from 1. For k = 2 this gives trigger 20 at 0.01 s, samples 200..205 and peak
        // value 502 at sample 2.
        for (int k = 1; k <= TRIGGER_IDS.length; k++) {
            float[] samples = new float[SAMPLE_COUNT];
            for (int i = 0; i < SAMPLE_COUNT; i++) {
                samples[i] = 100 * k + i;
            }
            // The gains repeat those of conventionalSalvo() (20, 3, -1 dB), and compression factor
            // 1 repeats that of the job details.
            data.frame(TRIGGER_IDS[k - 1], 0.01 * (k - 1))
                    .salvo(0, 1)
                    .gain(0, 20, 3, -1)
                    .signal(0, DataBinWriter.DIGIT_GATE, 0, 1, samples)
                    .peak(0, 0, 0, DataBinWriter.VALID, 2, 500 + k);
        }
        return data;
    }

    /**
     * A valid acquisition model: plate "Plate" 200 x 100 x 20 mm of "Steel" (5900 / 3230 m/s, 7.8), one contact
     * single-element transducer "T1" (5 MHz, 6.35 mm disc, 100 MHz sampling), one conventional salvo recording its
     * A-scan (digitization from {@link #DIGIT_START}, {@link #DIGIT_LENGTH} long, wave) with one user gate "G1"
     * (2.01..2.04 µs, threshold 20 % absolute, max peak), a time trajectory (10 s, step 0.01 s), job details
     * (company "M2M Test", operator "Alice", compression factor 1), creation version {@link #CREATION_VERSION}.
     */
    public static Impact minimalImpact() {
        Impact impact = new Impact();
        impact.setInspectionCreationSoftwareVersion(CREATION_VERSION);
        impact.setInspectionCreationDate(CREATION_DATE);
        impact.setApplicationCreationSoftwareVersion(CREATION_VERSION);
        impact.setApplicationCreationDate(CREATION_DATE);

        LayoutAcquisition layout = new LayoutAcquisition();
        layout.getSignalForm().add(EnumSignalForm.WAVE);
        FamilleApp famille = new FamilleApp();
        famille.setFamilleAppType(EnumFamilleAppType.CONVENTIONAL);
        famille.setLayoutAcquisition(layout);
        Application application = new Application();
        application.setFamilleApp(famille);
        impact.setApplication(application);

        Materiau steel = new Materiau();
        steel.setIdNom("Steel");
        steel.setVitesseOndeL(5900);
        steel.setVitesseOndeT(3230);
        steel.setDensity(7.8);
        Parallelepipede plate = new Parallelepipede();
        plate.setLongueur(200);
        plate.setLargeur(100);
        plate.setEpaisseur(20);
        PieceParametrique piece = new PieceParametrique();
        piece.setIdNom("Plate");
        piece.setGeometrie(plate);
        piece.setMateriau(steel);

        // Its name "PE 5MHz" is the one TransducerTest expects.
        Transducer transducer = contactTransducer("T1", "PE 5MHz");
        Transducers transducers = new Transducers();
        transducers.getTransducer().add(transducer);

        PrepVerif prepVerif = new PrepVerif();
        prepVerif.setPiece(piece);
        // A time coder, so the data.bin frames carry no coder values.
        prepVerif.setCodeur(new CodeurTemps());
        prepVerif.setTransducers(transducers);
        impact.setPrepVerif(prepVerif);

        Rafales rafales = new Rafales();
        // Emission and reception use the same transducer instance as the list and the
        // positionings.
        rafales.getRafale().add(conventionalSalvo(transducer));
        TransducerPositionning positionning = new TransducerPositionning();
        positionning.setTransducer(transducer);
        positionning.setInspectionFace(EnumInspectionFace.P_1_A);
        positionning.setPcs(0);
        MapTransducerPositionning map = new MapTransducerPositionning();
        map.getTransducerPositionning().add(positionning);
        rafales.setMapTransducerPositionning(map);
        Calibration calibration = new Calibration();
        calibration.setRafales(rafales);
        impact.setCalibration(calibration);

        TrajectoryTimeAxis timeAxis = new TrajectoryTimeAxis();
        timeAxis.setStart(0);
        timeAxis.setEnd(10);
        timeAxis.setStep(0.01);
        // The duration equals end - start; at a step of 0.01 s the axis has 1000 steps.
        timeAxis.setDuration(10);
        MotionTrajectory trajectory = new MotionTrajectory();
        trajectory.setOrientation(EnumOrientation.ALONG);
        trajectory.setFirstAxis(timeAxis);
        SpecimenReference specimenReference = new SpecimenReference();
        specimenReference.setOrigin(EnumOrigin.SPECIMEN_CORNER);
        TransducerReference transducerReference = new TransducerReference();
        transducerReference.setTransducer(transducer);
        MotionReferences references = new MotionReferences();
        references.setSpecimenReference(specimenReference);
        references.getTransducerReference().add(transducerReference);
        Motion motion = new Motion();
        motion.setTrajectory(trajectory);
        motion.setReferences(references);
        motion.getTimeDelay().add(0.0);
        Reglage reglage = new Reglage();
        reglage.setMotion(motion);
        // Compression factor 1 is the one the A-scan in minimalData() is written with.
        reglage.setJobDetails(jobDetails(1, jobField(EnumJobFieldType.COMPANY, "Company", "M2M Test"),
                jobField(EnumJobFieldType.OPERATOR_NAME, "Operator", "Alice")));
        impact.setReglage(reglage);

        ParametresHard parametresHard = new ParametresHard();
        parametresHard.getResetPosition().add(0.0);
        impact.setParametresHard(parametresHard);
        return impact;
    }

    /** A contact single-element transducer: 5 MHz, 6.35 mm disc, 100 V, 100 ns pulse, 100 MHz sampling. */
    public static Transducer contactTransducer(String id, String name) {
        DecMonoCirculaire disc = new DecMonoCirculaire();
        disc.setDiametre(6.35);
        Sonde sonde = new Sonde();
        sonde.setConfigurationSonde(new ConfigSondeSimple());
        sonde.setDecoupage(disc);
        sonde.setFreqCentrale(5e6);
        ReglageHardTransducer hard = new ReglageHardTransducer();
        hard.setTensionEmetteur(100);
        hard.setLargeurPic(100e-9);
        hard.setFrequenceEchantillonnage(SAMPLING_FREQUENCY);
        RepereTransducer repere = new RepereTransducer();
        // This is the default reference; tests set AVANT or ARRIERE to check FRONT and BACK.
        repere.setRepereSabot(EnumRepereSabot.EMERGENCE);
        Transducer transducer = new Transducer();
        transducer.setTransducerID(id);
        transducer.setIdNom(name);
        transducer.setSonde(sonde);
        transducer.setRepereTransducer(repere);
        transducer.setReglageHardTransducer(hard);
        return transducer;
    }

    /** A conventional salvo on the transducer, recording its A-scan, with one user gate G1. */
    public static Rafale conventionalSalvo(Transducer transducer) {
        Gain gain = new Gain();
        gain.setGainAnaElementaire(20);
        gain.setGainNumSomme(3);
        gain.setGainNumAjustement(-1);
        RafaleParamAcq paramAcq = new RafaleParamAcq();
        paramAcq.setDepart(DIGIT_START);
        paramAcq.setProfondeur(DIGIT_LENGTH);
        paramAcq.setGain(gain);
        Portes portes = new Portes();
        // The gate's 2.01..2.04 µs lies inside the digitization window 2.00..2.06 µs (DIGIT_START
        // to DIGIT_START + DIGIT_LENGTH).
        portes.getPorte().add(gate(2.01e-6, 2.04e-6, 20));
        // The salvo records its A-scan, matching the signal that minimalData() writes.
        portes.setEnregistrementPorteNum(true);
        Rafale rafale = new Rafale();
        rafale.setTransducerEmission(transducer);
        rafale.setTransducerReception(transducer);
        rafale.setRafaleParamAcq(paramAcq);
        rafale.setPortes(portes);
        rafale.setEnumSignalForm(EnumSignalForm.WAVE);
        return rafale;
    }

    /** A nominal (not synchronised) gate over a sound-path range, max peak, absolute threshold. */
    public static Porte gate(double start, double end, double thresholdLevel) {
        SoundpathRange range = new SoundpathRange();
        range.setStart(start);
        range.setEnd(end);
        Threshold threshold = new Threshold();
        threshold.setLevel(thresholdLevel);
        threshold.setType(EnumThresholdType.ABSOLUTE);
        Porte porte = new Porte();
        porte.setDetection(EnumModeDetection.PIC_MAX);
        porte.setRange(range);
        porte.setThreshold(threshold);
        return porte;
    }

    public static JobField jobField(EnumJobFieldType type, String name, String value) {
        JobField field = new JobField();
        field.setFieldType(type);
        field.setLocalizedName(name);
        field.setFieldValue(value);
        return field;
    }

    public static JobDetails jobDetails(int compressionFactor, JobField... fields) {
        JobFields jobFields = new JobFields();
        jobFields.getFields().addAll(new ArrayList<>(List.of(fields)));
        JobRecording recording = new JobRecording();
        recording.setFactorCompression(compressionFactor);
        JobDetails details = new JobDetails();
        details.setJobFields(jobFields);
        details.setJobRecording(recording);
        return details;
    }

    /**
     * Rewrites the committed sample {@code src/test/resources/sample.capture_acq} (the minimal acquisition, analysed
     * on 2024-06-01 12:00 UTC): run from the project folder, args[0] gives another parent folder.
     */
    public static void main(String[] args) throws IOException {
        File parent = new File(args.length > 0 ? args[0] : "src/test/resources");
        File folder = new File(parent, "sample.capture_acq");
        // The existing folder is removed first because writeFolder only replaces the files it
        // writes, so stale entries would otherwise remain.
        if (folder.exists()) {
            new CaptureFileEntry(folder).delete();
        }
        AcquisitionWriter writer = new AcquisitionWriter(minimalImpact());
        writer.analysisVersion = CREATION_VERSION;
        // A fixed analysis date keeps the rewritten sample identical from run to run.
        writer.analysisDate = Date.from(Instant.parse("2024-06-01T12:00:00Z"));
        System.out.println(writer.writeFolder(parent, "sample"));
    }
}
