/*
 * Models an inspection data set stored as a folder of files, and copies, converts, repairs and
 * clears that data. Most getters build an IEntry for a fixed location under the root folder on
 * first call, asking the InspectionImpactDataFileController singleton for the path, and cache it
 * in a field for the life of the object. Saving runs in two steps: preSave creates the
 * destination, then onSave copies each known file from the superclass's temporary pre-save folder
 * into it. onSaveAs copies from this object's own entries into another inspection file instead.
 * Both steps copy the illustration and screenshots from the source application through
 * onSaveAndSaveAs.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.util.FullDiskException;
import fr.m2m.capture.review.recovery.Tools;
import fr.m2m.resources.CaptureFileEntry;
import fr.m2m.resources.IBuilderFramesListEntry;
import fr.m2m.resources.IEntry;

import java.io.File;
import java.io.IOException;
import java.nio.channels.SeekableByteChannel;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The superclass is bound to IInspectionImpactDataFileOptions. Every constructor passes the
 * controller singleton up, so path resolution is shared by all instances.
 */
public class InspectionImpactDataFile extends AImpactDataFile<IInspectionImpactDataFileOptions> implements IInspectionImpactDataFile {


    /**
     * Used only by getCaptureIndicationImgFiles to filter the listed images. The copy walkers in
     * onSave and onSaveAs test for the literal ".png" instead, so changing this value changes
     * listing and deleting but not copying.
     */
    public static String IMPACT_INDICATION_IMG_SUFFIX = "png";

    /**
     * Set only by the constructors that take an ApplicationImpactDataFile and null for all others;
     * when non-null, onSaveAndSaveAs copies its illustration and screenshots into every save
     * target.
     */
    private final IApplicationImpactDataFile applicationOrigin;

    /**
     * Each entry field below stays null until its getter first runs, then holds the same instance;
     * no code in this class resets them, so a path is fixed at first access.
     */
    private IEntry dataEntry;
    private IEntry dataFramesEntry;
    /**
     * Keyed by file name and resolved against the root folder, so asking twice for the same name
     * returns the same entry instance.
     */
    private HashMap<String, IEntry> dataPeaksEntriesMap;
    private HashMap<String, IEntry> dataHEchoEntriesMap;
    private HashMap<String, IEntry> dataVEchoEntriesMap;
    private IEntry analyzeXmlEntry;
    private IEntry acqInfoEntry;
    private IEntry hardwareInfoEntry;
    private IEntry plateformInfoEntry;
    private IEntry jobDetailsEntry;
    private IEntry mergeEntry;
    private IEntry dataFramesListEntry;
    private IEntry cleanupEntry;
    private IEntry pluginFolder;

    /**
     * Entries and the image listing used by the capture indication getters and by
     * deleteAnalysisFiles.
     */
    private IEntry indicationFolderEntry;
    private IEntry captureIndicationFolderEntry;
    private IEntry captureIndicationFile;
    private IEntry captureIndicationCharaFile;
    /**
     * Filled from a single listing of the image folder on first use; images added to the folder
     * afterwards are not seen by getCaptureIndicationImageNameList.
     */
    private File[] captureIndicationImgFiles;
    /**
     * Keyed by absolute Path, not by bare name, so the cache matches the key that
     * getCaptureIndicationImageEntry builds on each call.
     */
    private Map<Path, IEntry> captureIndicationImageEntryMap;


    /**
     * Cached on first call of getDataCacheEntries, so cache files created later are neither listed
     * nor deleted by deleteCacheFiles.
     */
    private IEntry[] dataCacheEntries;

    /**
     * Built lazily on top of the data frames list entry by getBuilderFramesListEntry.
     */
    private IBuilderFramesListEntry builderFramesListEntry;

    /**
     * Assigned by preSave and read through getImpactDataFileDst during onSave; it is
     * package-private, unlike the other fields.
     */
    IInspectionImpactDataFile impactDataFileDst;
    /**
     * The entries from here down sit inside the data entry's path and feed the layout choice in
     * onSaveAs.
     */
    private IEntry m2kConfigXmlEntry;
    private IEntry acquiInfoXmlEntry;
    private IEntry acqAdEntry;
    private IEntry acqDataEntry;
    private IEntry acqDescEntry;
    private IEntry acqDescXmlEntry;
    private IEntry acqGridEntry;
    private IEntry civaConfigEntry;

    /**
     * Uses default options from FormatOptionsFactory; applicationOrigin ends up null through the
     * delegated constructor.
     */
    public InspectionImpactDataFile(String parentFolder, String name) {
        this(parentFolder, name, FormatOptionsFactory.getSingleton().createDefaultInspectionImpactDataFileOptions());
    }

    public InspectionImpactDataFile(String parentFolder, String name, IInspectionImpactDataFileOptions options) {
        super(InspectionImpactDataFileController.getSingleton(), parentFolder, name, options);
        applicationOrigin = null;
    }

    /**
     * Wraps an existing inspection file with default options and no source application.
     */
    public InspectionImpactDataFile(File inspectionFile) {
        super(InspectionImpactDataFileController.getSingleton(), inspectionFile, FormatOptionsFactory.getSingleton().createDefaultInspectionImpactDataFileOptions());
        applicationOrigin = null;
    }

    public InspectionImpactDataFile(File inspectionFile, IInspectionImpactDataFileOptions options) {
        super(InspectionImpactDataFileController.getSingleton(), inspectionFile, options);
        applicationOrigin = null;
    }

    /**
     * Keeps the source application so that saves also carry over its illustration and screenshots.
     */
    public InspectionImpactDataFile(ApplicationImpactDataFile applicationOrigin, File inspectionFile) {
        this(applicationOrigin, inspectionFile, FormatOptionsFactory.getSingleton().createDefaultInspectionImpactDataFileOptions());
    }

    public InspectionImpactDataFile(ApplicationImpactDataFile applicationOrigin, File inspectionFile, IInspectionImpactDataFileOptions options) {
        super(InspectionImpactDataFileController.getSingleton(), inspectionFile, options);
        this.applicationOrigin = applicationOrigin;
    }

    /**
     * Appends the controller's default extension to the given name, so rootFolder "/data" and name
     * "scan" give new File("/data", "scan" followed by that extension).
     */
    public InspectionImpactDataFile(ApplicationImpactDataFile applicationOrigin, String rootFolder, String inspectionFileName) {
        this(applicationOrigin, new File(rootFolder, (inspectionFileName + InspectionImpactDataFileController.getSingleton().getDefaultExtension())));
    }

    @Override
    public IEntry getAnalyzeXmlEntry() {
        // The null check makes the entry lazy: the path is taken from the root folder as it is on
        // the first call, and later calls reuse that entry.
        if (analyzeXmlEntry == null) {
            analyzeXmlEntry = new CaptureFileEntry(InspectionImpactDataFileController.getSingleton().getAnalyzeFile(getRootFolder()));
        }
        return analyzeXmlEntry;
    }

    @Override
    public IEntry getJobDetailsEntry() {
        if (jobDetailsEntry == null) {
            // Lazy like the other fixed-path getters; recover and deleteAnalysisFiles both act on
            // this cached instance.
            jobDetailsEntry = new CaptureFileEntry(InspectionImpactDataFileController.getSingleton().getJobDetailFile(getRootFolder()));
        }
        return jobDetailsEntry;
    }

    @Override
    public IEntry getAcqInfoEntry() {
        if (acqInfoEntry == null) {
            acqInfoEntry = new CaptureFileEntry(InspectionImpactDataFileController.getSingleton().getAcqInfoFile(getRootFolder()));
        }
        return acqInfoEntry;
    }

    @Override
    public IEntry getHardwareInfoEntry() {
        if (hardwareInfoEntry == null) {
            hardwareInfoEntry = new CaptureFileEntry(InspectionImpactDataFileController.getSingleton().getHardwareInfoFile(getRootFolder()));
        }
        return hardwareInfoEntry;
    }


    @Override
    public IEntry getPlateformInfoEntry() {
        if (plateformInfoEntry == null) {
            plateformInfoEntry = new CaptureFileEntry(InspectionImpactDataFileController.getSingleton().getPlateformInfoFile(getRootFolder()));
        }
        return plateformInfoEntry;
    }

    @Override
    public IEntry getDataFramesListEntry() {
        if (dataFramesListEntry == null) {
            // Also wrapped by getBuilderFramesListEntry, which therefore shares this cached entry.
            dataFramesListEntry = new CaptureFileEntry(InspectionImpactDataFileController.getSingleton().getDataFramesListFile(getRootFolder()));
        }
        return dataFramesListEntry;
    }

    @Override
    public IEntry getDataEntry() {
        if (dataEntry == null) {
            // The data entry's root path is the base for the m2k config, acquiInfo, acq and civa
            // config entries, so those resolve through this call.
            dataEntry = new CaptureFileEntry(InspectionImpactDataFileController.getSingleton().getDataFile(getRootFolder()));
        }
        return dataEntry;
    }

    @Override
    public IEntry getIndicationFolderEntry() {
        if(indicationFolderEntry == null) {
            indicationFolderEntry = new CaptureFileEntry(InspectionImpactDataFileController.getSingleton().getIndicationFolder(getRootFolder()));

            // Deletes IndicationsPreferences.xml from the indication folder as a side effect, but
            // only on the first call, while the entry is being created; later calls return the
            // cached entry and skip the check.
            File preferences = new File(indicationFolderEntry.getRootPath().toFile(), "IndicationsPreferences.xml");
            if(preferences.exists())
                preferences.delete();
        }
        return indicationFolderEntry;
    }

    @Override
    public IEntry getCaptureIndicationFolderEntry() {
        if(captureIndicationFolderEntry==null){
            captureIndicationFolderEntry = new CaptureFileEntry(InspectionImpactDataFileController.getSingleton().getCaptureIndicationFolder(getRootFolder()));
        }
        return captureIndicationFolderEntry;
    }

    @Override
    public IEntry getCaptureIndicationImageEntry(String imageName) {
        if(captureIndicationImageEntryMap==null) {
            captureIndicationImageEntryMap = new HashMap<>();
        }

        // Builds the full path from the root folder, the capture indication folder name, its image
        // subfolder name and imageName, so the same name always maps to one key and one cached
        // entry.
        Path key = Paths.get(getRootFolder().getAbsolutePath(), InspectionImpactDataFileController.CAPTURE_INDICATION_FOLDERNAME, InspectionImpactDataFileController.CAPTURE_INDICATION_IMAGE_FOLDERNAME, imageName);

        IEntry entry = captureIndicationImageEntryMap.get(key);
        if (entry == null) {
            entry = new CaptureFileEntry(key.toFile());
            captureIndicationImageEntryMap.put(key, entry);
        }
        return entry;
    }

    @Override
    public List<String> getCaptureIndicationImageNameList() {
        List<String> imgNameList = new ArrayList<>();

        // Names come from the cached file array, so the list reflects the image folder as it was
        // when first listed.
        for(File file : getCaptureIndicationImgFiles()) {
            imgNameList.add(file.getName());
        }
        return imgNameList;
    }

    @Override
    public IEntry getCaptureIndicationXmlEntry() {
        if (captureIndicationFile == null)
            captureIndicationFile = new CaptureFileEntry(InspectionImpactDataFileController.getSingleton().getCaptureIndicationFile(getRootFolder()));
        return captureIndicationFile;
    }

    @Override
    public IEntry getCaptureIndicationCharaEntry() {
        if (captureIndicationCharaFile == null)
            captureIndicationCharaFile = new CaptureFileEntry(InspectionImpactDataFileController.getSingleton().getCaptureIndicationCharaFile(getRootFolder()));
        return captureIndicationCharaFile;
    }

    public File[] getCaptureIndicationImgFiles(){
        if(captureIndicationImgFiles == null){
            // Lists the controller's capture indication image folder, keeping files whose names
            // end with IMPACT_INDICATION_IMG_SUFFIX.
            captureIndicationImgFiles = ImpactIOUtils.getFilesWithSuffix(InspectionImpactDataFileController.getSingleton().getCaptureIndicationImageFolder(getRootFolder()), IMPACT_INDICATION_IMG_SUFFIX);
        }
        return captureIndicationImgFiles;
    }

    @Override
    public IEntry getPluginFolderEntry() {
        if (pluginFolder == null) {
            pluginFolder = new CaptureFileEntry(InspectionImpactDataFileController.getSingleton().getPluginFolder(getRootFolder()));
        }
        return pluginFolder;
    }

    @Override
    public IEntry[] getDataCacheEntries() {
        if(dataCacheEntries == null){
            // A null or empty listing yields an empty array, so this method returns a non-null
            // array in every case.
            File[] files =InspectionImpactDataFileController.getSingleton().getDataCacheFiles(getRootFolder());
            ArrayList<IEntry> entrys = new ArrayList<IEntry>();
            if(files != null && files.length >0) {
                for (File file : files) {
                    IEntry entry =new CaptureFileEntry(file);
                    entrys.add(entry);
                }
            }
            dataCacheEntries = entrys.toArray(new IEntry[entrys.size()]);
        }

        return dataCacheEntries;
    }


    public IEntry getDataPeaksEntry(int salvoId, int gateId) {
        // Fills the controller's peaks file name pattern with salvoId and gateId, in that order,
        // then reuses the name-keyed cache.
        final String name = String.format(InspectionImpactDataFileController.DATA_PEAKS_FILENAME, salvoId, gateId);
        return getDataPeaksEntry(name);
    }

    @Override
    public IEntry getDataPeaksEntry(String dataPeaksFileName) {
        if (dataPeaksEntriesMap == null) {
            dataPeaksEntriesMap = new HashMap<>();
        }
        IEntry result = dataPeaksEntriesMap.get(dataPeaksFileName);
        if (result == null) {
            // The name is taken relative to the root folder; onSave and onSaveAs also route cache
            // files through here by bare file name.
            result = new CaptureFileEntry(new File(getRootFolder(), dataPeaksFileName));
            dataPeaksEntriesMap.put(dataPeaksFileName, result);
        }
        return result;
    }

    public IEntry getDataHEchoEntry(int salvoId, int dataId) {
        // Same scheme as the peaks entries, using the controller's horizontal echo name pattern
        // with salvoId and dataId.
        final String name = String.format(InspectionImpactDataFileController.DATA_HECHO_FILENAME, salvoId, dataId);
        return getDataHEchoEntry(name);
    }

    public IEntry getDataHEchoEntry(String dataHEchoFileName) {
        if (dataHEchoEntriesMap == null) {
            dataHEchoEntriesMap = new HashMap<>();
        }
        IEntry result = dataHEchoEntriesMap.get(dataHEchoFileName);
        if (result == null) {
            // Cached per name, so repeated lookups for one salvo and data id share the entry.
            result = new CaptureFileEntry(new File(getRootFolder(), dataHEchoFileName));
            dataHEchoEntriesMap.put(dataHEchoFileName, result);
        }
        return result;
    }

    public IEntry getDataVEchoEntry(int salvoId, int dataId) {
        // Uses the controller's vertical echo name pattern, filled with salvoId then dataId.
        final String name = String.format(InspectionImpactDataFileController.DATA_VECHO_FILENAME, salvoId, dataId);
        return getDataVEchoEntry(name);
    }

    public IEntry getDataVEchoEntry(String dataVEchoFileName) {
        if (dataVEchoEntriesMap == null) {
            dataVEchoEntriesMap = new HashMap<>();
        }
        IEntry result = dataVEchoEntriesMap.get(dataVEchoFileName);
        if (result == null) {
            // Resolved against the root folder and cached by name like the other two maps.
            result = new CaptureFileEntry(new File(getRootFolder(), dataVEchoFileName));
            dataVEchoEntriesMap.put(dataVEchoFileName, result);
        }
        return result;
    }

    @Override
    public IEntry getDataFramesEntry() {
        if (dataFramesEntry == null) {
            dataFramesEntry = new CaptureFileEntry(InspectionImpactDataFileController.getSingleton().getDataFrameFile(getRootFolder()));
        }
        return dataFramesEntry;
    }

    @Override
    public IImpactDataFile createImpactDataFile(File file) throws IOException {
        // The given file is a Directory, but an entry of type file is expected
        // The file is created if it does not exist
        File renamedFile = new File(file.getParentFile(), getImpactDataFileController().getNameWithoutDecoration(file) + getImpactDataFileController().getDefaultExtension());
        if (!renamedFile.exists()) {
            renamedFile.createNewFile();
        }
        return new InspectionImpactDataFileEntry(file);
    }

    public IApplicationImpactDataFile getApplicationOrigin() {
        return applicationOrigin;
    }

    @Override
    public TemporaryApplicationImpactDataFileEntry createTmpApplication(String temporaryApplicationFolder, String tempAppName) throws IOException {
        // Any existing target is removed first because createTemporaryApplicationFile throws when
        // the folder already exists; a failed delete is rethrown unchecked.
        File dst = new File(temporaryApplicationFolder, tempAppName);
        if(dst.exists()){
            try {
                ImpactIOUtils.deleteDirOrFile(dst);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return createTemporaryApplicationFile(new File(temporaryApplicationFolder, tempAppName));
    }

    private TemporaryApplicationImpactDataFileEntry createTemporaryApplicationFile(File rootFolder) throws IOException {
        // Builds the temporary application entry, copies this inspection's application-level
        // content into it, and returns it.
        TemporaryApplicationImpactDataFileEntry tempImpactDataFileEntry = new TemporaryApplicationImpactDataFileEntry(rootFolder);

        try {
            InspectionImpactDataFileController controller = InspectionImpactDataFileController.getSingleton();

            // Guard against overwriting; after createTmpApplication's delete this branch is
            // reached only if the folder is still present.
            if (tempImpactDataFileEntry.exists()) {
                throw new RuntimeException("Application {" + tempImpactDataFileEntry.getAbsolutePath() + "} already exists !");
            } else {
                // Creates the empty impact data file inside the new entry when it is missing.
                if (!tempImpactDataFileEntry.getImpactDataFile().exists()) {
                    tempImpactDataFileEntry.getImpactDataFile().createNewFile();
                }
            }
            // The illustration is copied whether or not a root XML exists; the rest of the copy
            // below needs the root XML.
            ImpactIOUtils.copyStreamIfExists(getIllustrationImageEntry(), tempImpactDataFileEntry.getIllustrationImageEntry());

            if (getRootXmlEntry().exists()) {
                ImpactIOUtils.copyStream(getRootXmlEntry(), tempImpactDataFileEntry.getRootXmlEntry());
                // Each binary folder is walked recursively; a file at root/foo/a.bin is written to
                // the binary entry for the relative path foo/a.bin.
                for (File binaryFile : controller.getBinaryFiles(getRootFolder())) {

                    Files.walkFileTree(binaryFile.toPath(), new FileVisitor<Path>() {
                        @Override
                        public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                            return FileVisitResult.CONTINUE;
                        }

                        @Override
                        public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                            ImpactIOUtils.copyStream(file.toFile(), tempImpactDataFileEntry.getBinaryEntry(getRootFolder().toPath().relativize(file)));
                            return FileVisitResult.CONTINUE;
                        }

                        @Override
                        public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException {
                            // Returning CONTINUE skips unreadable files here, whereas the same
                            // walk in onSave and onSaveAs rethrows the failure.
                            return FileVisitResult.CONTINUE;
                        }

                        @Override
                        public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
                            return FileVisitResult.CONTINUE;
                        }
                    });
                }
                File screenshotRapportFolder = controller.getScreenshotReportFolder(getRootFolder());
                // Screenshot names come from this file, while each source file is looked up by
                // name in the controller's screenshot report folder.
                for (String screenshotName : getScreenshotNameList()) {
                    ImpactIOUtils.copyStream(Paths.get(screenshotRapportFolder.getAbsolutePath(), screenshotName).toFile(), tempImpactDataFileEntry.getScreenshotSubEntry(screenshotName));
                }
            }
        } catch (IOException e) {
            // A full-disk failure is turned into FullDiskException so callers can tell it apart;
            // any other IOException is wrapped as RuntimeException.
            if (FullDiskException.match(e))
                throw new FullDiskException(e);
            throw new RuntimeException(e);
        }
        return tempImpactDataFileEntry;
    }

    @Override
    protected void preSave() throws IOException {
        // The superclass step runs first; the destination is then built on this object's own root
        // folder, and onSave reads it back through getImpactDataFileDst.
        super.preSave();
        impactDataFileDst = (IInspectionImpactDataFile) createImpactDataFile(getRootFolder());
    }

    @Override
    protected IInspectionImpactDataFile getImpactDataFileDst() {
        // Stays null until preSave has run, so onSave depends on preSave being called first.
        return impactDataFileDst;
    }

    @Override
    protected void onSave() throws IOException {
        // These five files are copied only when the superclass's pre-save folder field is set;
        // each is skipped if it does not exist there.
        if (preSave_tmpRootFolder != null) {
            File illustrationFile = getImpactDataFileController().getIllustrationFile(preSave_tmpRootFolder);
            if (illustrationFile.exists()) {
                ImpactIOUtils.copyStream(illustrationFile, getImpactDataFileDst().getIllustrationImageEntry());
            }
            File debugFile = getImpactDataFileController().getDebugFile(preSave_tmpRootFolder);
            if (debugFile.exists()) {
                ImpactIOUtils.copyStream(debugFile, getImpactDataFileDst().getDebugEntry());
            }
            File positionFirstFile = getImpactDataFileController().getPositionFirstFile(preSave_tmpRootFolder);
            if (positionFirstFile.exists()) {
                ImpactIOUtils.copyStream(positionFirstFile, getImpactDataFileDst().getPositionFirstEntry());
            }
            File positionLastFile = getImpactDataFileController().getPositionLastFile(preSave_tmpRootFolder);
            if (positionLastFile.exists()) {
                ImpactIOUtils.copyStream(positionLastFile, getImpactDataFileDst().getPositionLastEntry());
            }
            File positionFile = getImpactDataFileController().getPositionFile(preSave_tmpRootFolder);
            if (positionFile.exists()) {
                ImpactIOUtils.copyStream(positionFile, getImpactDataFileDst().getPositionEntry());
            }
        }
        // Copies the source application's illustration and screenshots before the root XML and
        // binary folders below.
        onSaveAndSaveAs(this);

        InspectionImpactDataFileController controller = InspectionImpactDataFileController.getSingleton();

        // The root XML and binary folders are copied only if the root file exists in the pre-save
        // folder; files are placed by their path relative to that folder.
        File rootFile = controller.getRootFile(getPreSaveTmpRootFolder());
        if (rootFile.exists()) {
            ImpactIOUtils.copyStream(rootFile, getImpactDataFileDst().getRootXmlEntry());
            for (File binaryFile : controller.getBinaryFiles(getPreSaveTmpRootFolder())) {

                Files.walkFileTree(binaryFile.toPath(), new FileVisitor<Path>(){
                    @Override
                    public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                        return FileVisitResult.CONTINUE;
                    }

                    @Override
                    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                        ImpactIOUtils.copyStream(file.toFile(), getImpactDataFileDst().getBinaryEntry(getPreSaveTmpRootFolder().toPath().relativize(file)));
                        return FileVisitResult.CONTINUE;
                    }

                    @Override
                    public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException {
                        // Unlike createTemporaryApplicationFile, a file that cannot be read aborts
                        // the save with its IOException.
                        throw exc;
                    }

                    @Override
                    public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
                        return FileVisitResult.CONTINUE;
                    }
                });
            }
        }
        File dataFile = controller.getDataFile(getPreSaveTmpRootFolder());
        if (dataFile.exists()) {
            // The data path may be a folder or a single file: a folder has only its known config
            // and acq files copied one by one, while a single file is copied whole.
            if(dataFile.isDirectory()){
                File m2kConfigFile = controller.getM2kConfigFile(getPreSaveTmpRootFolder());
                if (m2kConfigFile.exists()) {
                    ImpactIOUtils.copyStream(m2kConfigFile, getImpactDataFileDst().getM2KConfigXmlEntry());
                }
                File acqAdFile = controller.getAcqAdFile(getPreSaveTmpRootFolder());
                if (acqAdFile.exists()) {
                    ImpactIOUtils.copyStream(acqAdFile, getImpactDataFileDst().getAcqAdEntry());
                }
                File acqDataFile = controller.getAcqDataFile(getPreSaveTmpRootFolder());
                if (acqDataFile.exists()) {
                    ImpactIOUtils.copyStream(acqDataFile, getImpactDataFileDst().getAcqDataEntry());
                }
                File acqDescFile = controller.getAcqDescFile(getPreSaveTmpRootFolder());
                if (acqDescFile.exists()) {
                    ImpactIOUtils.copyStream(acqDescFile, getImpactDataFileDst().getAcqDescEntry());
                }
                File acqDescXmlFile = controller.getAcqDescXmlFile(getPreSaveTmpRootFolder());
                if (acqDescXmlFile.exists()) {
                    ImpactIOUtils.copyStream(acqDescXmlFile, getImpactDataFileDst().getAcqDescXmlEntry());
                }
                File acqGridFile = controller.getAcqGridFile(getPreSaveTmpRootFolder());
                if (acqGridFile.exists()) {
                    ImpactIOUtils.copyStream(acqGridFile, getImpactDataFileDst().getAcqGridEntry());
                }
                File civaConfigFile = controller.getCivaConfigFile(getPreSaveTmpRootFolder());
                if (civaConfigFile.exists()) {
                    ImpactIOUtils.copyStream(civaConfigFile, getImpactDataFileDst().getCivaConfigEntry());
                }
            }else{
                ImpactIOUtils.copyStream(dataFile, getImpactDataFileDst().getDataEntry());
            }
        }

        File dataFramesListFile = controller.getDataFramesListFile(getPreSaveTmpRootFolder());
        if (dataFramesListFile.exists()) {
            ImpactIOUtils.copyStream(dataFramesListFile, getImpactDataFileDst().getDataFramesListEntry());
        }
        File dataFrameFile = controller.getDataFrameFile(getPreSaveTmpRootFolder());
        if (dataFrameFile.exists()) {
            ImpactIOUtils.copyStream(dataFrameFile, getImpactDataFileDst().getDataFramesEntry());
        }
        // Cache files are copied by bare name into the destination's peaks entries, so each lands
        // under the destination root folder.
        File[] files =controller.getDataCacheFiles(getPreSaveTmpRootFolder());
        if (files != null && files.length > 0) {
            for (File file : files) {
                ImpactIOUtils.copyStream(file, getImpactDataFileDst().getDataPeaksEntry(file.getName()));
            }
        }
        File analyzeFile = controller.getAnalyzeFile(getPreSaveTmpRootFolder());
        if (analyzeFile.exists()) {
            ImpactIOUtils.copyStream(analyzeFile, getImpactDataFileDst().getAnalyzeXmlEntry());
        }
        File acqInfoFile = controller.getAcqInfoFile(getPreSaveTmpRootFolder());
        if (acqInfoFile.exists()) {
            ImpactIOUtils.copyStream(acqInfoFile, getImpactDataFileDst().getAcqInfoEntry());
        }
        File hardwareInfoFile = controller.getHardwareInfoFile(getPreSaveTmpRootFolder());
        if (hardwareInfoFile.exists()) {
            ImpactIOUtils.copyStream(hardwareInfoFile, getImpactDataFileDst().getHardwareInfoEntry());
        }

        File plateformInfoFile = controller.getPlateformInfoFile(getPreSaveTmpRootFolder());
        if (plateformInfoFile.exists()) {
            ImpactIOUtils.copyStream(plateformInfoFile, getImpactDataFileDst().getPlateformInfoEntry());
        }

        File mergeFile = controller.getMergeFile(getPreSaveTmpRootFolder());
        if (mergeFile.exists()) {
            ImpactIOUtils.copyStream(mergeFile, getImpactDataFileDst().getMergeEntry());
        }

        File cleanFile = controller.getCleanUpFile(getPreSaveTmpRootFolder());
        if (cleanFile.exists()) {
            ImpactIOUtils.copyStream(cleanFile, getImpactDataFileDst().getCleanUpEntry());
        }

        File captureIndicationFolder = controller.getCaptureIndicationFolder(getPreSaveTmpRootFolder());
        if (captureIndicationFolder.exists()) {
            // Walks the capture indication folder and sorts each file by name ending: any ".png"
            // goes to the image entry of the same name, then the chara file and the indication XML
            // go to their fixed entries; other files are ignored.
            Files.walkFileTree(captureIndicationFolder.toPath(), new FileVisitor<Path>() {
                @Override
                public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                    // The ".png" test comes first, so an image file is never matched against the
                    // two fixed file names.
                    if(file.toString().endsWith(".png")) {
                        ImpactIOUtils.copyStream(file.toFile(), getImpactDataFileDst().getCaptureIndicationImageEntry(file.toFile().getName()));
                    }

                    else if(file.toString().endsWith(InspectionImpactDataFileController.CAPTURE_INDICATION_CHARA_FILENAME)) {
                        ImpactIOUtils.copyStream(file.toFile(), getImpactDataFileDst().getCaptureIndicationCharaEntry());
                    }

                    else if(file.toString().endsWith(InspectionImpactDataFileController.CAPTURE_INDICATION_FILENAME)) {
                        ImpactIOUtils.copyStream(file.toFile(), getImpactDataFileDst().getCaptureIndicationXmlEntry());
                    }
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException {
                    throw exc;
                }

                @Override
                public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
                    return FileVisitResult.CONTINUE;
                }
            });
        }

        File screenshotRapportFolder = controller.getScreenshotReportFolder(getPreSaveTmpRootFolder());
        // Uses this file's screenshot names with sources taken from the pre-save folder's
        // screenshot report folder.
        for (String screenshotName : getScreenshotNameList()) {
            ImpactIOUtils.copyStream(Paths.get(screenshotRapportFolder.getAbsolutePath(), screenshotName).toFile(), getImpactDataFileDst().getScreenshotSubEntry(screenshotName));
        }

        File pluginFolder = controller.getPluginFolder(getPreSaveTmpRootFolder());
        if(pluginFolder.exists()){
            // The plugin folder is passed to copyStream as a whole, not walked file by file.
            ImpactIOUtils.copyStream(pluginFolder,getImpactDataFileDst().getPluginFolderEntry());
        }
    }

    @Override
    protected void onSaveAs(IImpactDataFile impactDataFileDst) throws IOException {
        // The superclass copy runs first; the cast throws ClassCastException if the target is not
        // an inspection data file.
        super.onSaveAs(impactDataFileDst);

        IInspectionImpactDataFile inspectionImpactDataFile = (IInspectionImpactDataFile) impactDataFileDst;

        onSaveAndSaveAs(inspectionImpactDataFile);

        // Three data layouts are handled: with an m2k config, the config, civa config and five acq
        // files are copied; else with acquiInfo, that file and four acq files without the grid are
        // copied; else the data entry is copied whole.
        if (getDataEntry().exists()) {
            // The acq entries used here resolve through getAcqFilesPath, which picks acq_files or
            // the data folder depending on the m2k config being present at first access.
            if (getM2KConfigXmlEntry().exists()) {
                ImpactIOUtils.copyStreamIfExists(getM2KConfigXmlEntry(), inspectionImpactDataFile.getM2KConfigXmlEntry());
                ImpactIOUtils.copyStreamIfExists(getCivaConfigEntry(), inspectionImpactDataFile.getCivaConfigEntry());
                ImpactIOUtils.copyStreamIfExists(getAcqAdEntry(), inspectionImpactDataFile.getAcqAdEntry());
                ImpactIOUtils.copyStreamIfExists(getAcqDataEntry(), inspectionImpactDataFile.getAcqDataEntry());
                ImpactIOUtils.copyStreamIfExists(getAcqDescEntry(), inspectionImpactDataFile.getAcqDescEntry());
                ImpactIOUtils.copyStreamIfExists(getAcqDescXmlEntry(), inspectionImpactDataFile.getAcqDescXmlEntry());
                ImpactIOUtils.copyStreamIfExists(getAcqGridEntry(), inspectionImpactDataFile.getAcqGridEntry());
            }else if (getAcquiInfoXmlEntry().exists()) {
                ImpactIOUtils.copyStreamIfExists(getAcquiInfoXmlEntry(), inspectionImpactDataFile.getAcquiInfoXmlEntry());
                ImpactIOUtils.copyStreamIfExists(getAcqAdEntry(), inspectionImpactDataFile.getAcqAdEntry());
                ImpactIOUtils.copyStreamIfExists(getAcqDataEntry(), inspectionImpactDataFile.getAcqDataEntry());
                ImpactIOUtils.copyStreamIfExists(getAcqDescEntry(), inspectionImpactDataFile.getAcqDescEntry());
                ImpactIOUtils.copyStreamIfExists(getAcqDescXmlEntry(), inspectionImpactDataFile.getAcqDescXmlEntry());
            } else {
                // Copied without the exists check because the enclosing test has already confirmed
                // the data entry exists.
                ImpactIOUtils.copyStream(getDataEntry(), inspectionImpactDataFile.getDataEntry());
            }
        }

        ImpactIOUtils.copyStreamIfExists(getDataFramesListEntry(), inspectionImpactDataFile.getDataFramesListEntry());
        ImpactIOUtils.copyStreamIfExists(getCleanUpEntry(), inspectionImpactDataFile.getCleanUpEntry());
        ImpactIOUtils.copyStreamIfExists(getDataFramesEntry(), inspectionImpactDataFile.getDataFramesEntry());
        // Cache files are read from this object's root folder and written into the target's peaks
        // entries by name, as onSave does.
        File[] files =InspectionImpactDataFileController.getSingleton().getDataCacheFiles(getRootFolder());
        if (files != null && files.length > 0) {
            for (File file : files) {
                ImpactIOUtils.copyStream(file, inspectionImpactDataFile.getDataPeaksEntry(file.getName()));
            }
        }
        ImpactIOUtils.copyStreamIfExists(getAnalyzeXmlEntry(), inspectionImpactDataFile.getAnalyzeXmlEntry());
        ImpactIOUtils.copyStreamIfExists(getAcqInfoEntry(), inspectionImpactDataFile.getAcqInfoEntry());
        ImpactIOUtils.copyStreamIfExists(getHardwareInfoEntry(), inspectionImpactDataFile.getHardwareInfoEntry());
        ImpactIOUtils.copyStreamIfExists(getPlateformInfoEntry(), inspectionImpactDataFile.getPlateformInfoEntry());


        if(getCaptureIndicationFolderEntry().exists()) {
            // Same routing by file name ending as in onSave, but reading from this object's
            // capture indication folder.
            Files.walkFileTree(getCaptureIndicationFolderEntry().getRootPath(), new FileVisitor<Path>() {
                @Override
                public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                    if(file.toString().endsWith(".png")) {
                        ImpactIOUtils.copyStream(file.toFile(), inspectionImpactDataFile.getCaptureIndicationImageEntry(file.toFile().getName()));
                    }

                    else if(file.toString().endsWith(InspectionImpactDataFileController.CAPTURE_INDICATION_CHARA_FILENAME)) {
                        ImpactIOUtils.copyStream(file.toFile(), inspectionImpactDataFile.getCaptureIndicationCharaEntry());
                    }

                    else if(file.toString().endsWith(InspectionImpactDataFileController.CAPTURE_INDICATION_FILENAME)) {
                        ImpactIOUtils.copyStream(file.toFile(), inspectionImpactDataFile.getCaptureIndicationXmlEntry());
                    }
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException {
                    throw exc;
                }

                @Override
                public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
                    return FileVisitResult.CONTINUE;
                }
            });
        }

        for (String screenshotName : getScreenshotNameList()) {
            // Screenshots are copied with copyStream rather than copyStreamIfExists, one per name
            // this file reports.
            ImpactIOUtils.copyStream(getScreenshotSubEntry(screenshotName), inspectionImpactDataFile.getScreenshotSubEntry(screenshotName));
        }

        ImpactIOUtils.copyStreamIfExists(getPluginFolderEntry(), inspectionImpactDataFile.getPluginFolderEntry());

        // Binary folders are walked and each file placed at its path relative to this object's
        // root folder; read failures abort the copy.
        for (File binaryFile : getBinaryFiles()) {

            Files.walkFileTree(binaryFile.toPath(), new FileVisitor<Path>(){
                @Override
                public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                    ImpactIOUtils.copyStream(file.toFile(), inspectionImpactDataFile.getBinaryEntry(getRootFolder().toPath().relativize(file)));
                    return FileVisitResult.CONTINUE;
                }

                @Override
                public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException {
                    throw exc;
                }

                @Override
                public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
                    return FileVisitResult.CONTINUE;
                }
            });
        }
        // The root XML is copied last, after all data and binary content.
        ImpactIOUtils.copyStreamIfExists(getRootXmlEntry(), inspectionImpactDataFile.getRootXmlEntry());
    }

    /**
     * Does nothing without a source application; otherwise the illustration is copied only if the
     * target has none, while each screenshot is copied over the target's.
     */
    private void onSaveAndSaveAs(IInspectionImpactDataFile impactDataFileDst) throws IOException {
        if (applicationOrigin != null) {
            if (!impactDataFileDst.getIllustrationImageEntry().exists() && applicationOrigin.getIllustrationImageEntry().exists()) {
                ImpactIOUtils.copyStream(applicationOrigin.getIllustrationImageEntry(), impactDataFileDst.getIllustrationImageEntry());
            }
            for (String screenshotName :  applicationOrigin.getScreenshotNameList()) {
                ImpactIOUtils.copyStream(applicationOrigin.getScreenshotSubEntry(screenshotName), impactDataFileDst.getScreenshotSubEntry(screenshotName));
            }
        }

    }


    @Override
    public IApplicationImpactDataFile convertToApplication(File dst) throws IOException {
        // The entry object is built before its folder is wiped and recreated; its root XML and
        // illustration entries are then written into the fresh folder.
        IApplicationImpactDataFile app = new ApplicationImpactDataFileEntry(dst);
        InspectionImpactDataFileController controller = InspectionImpactDataFileController.getSingleton();
        // Clears any previous content at dst so the converted application holds only the files
        // copied below.
        removeDirectory(dst);

        if (!dst.exists()) {
            dst.mkdir();
        }

        for (File binaryFile : controller.getBinaryFiles(getRootFolder())) {
            // Each binary folder is copied into dst under its own name.
            ImpactIOUtils.copyDir(binaryFile, new File(dst, binaryFile.getName()), true);
        }

        if (getRootXmlEntry().exists()) {
            ImpactIOUtils.copyStream(getRootXmlEntry(), app.getRootXmlEntry());
        }

        if (getIllustrationImageEntry().exists()) {
            ImpactIOUtils.copyStream(getIllustrationImageEntry(), app.getIllustrationImageEntry());
        }

        return app;
    }

    /**
     * Deletes depth first, children before their folder, since a folder must be empty to delete;
     * delete results are not checked, so a failure leaves files behind without an error.
     */
    private void removeDirectory(File dir) {
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File aFile : files) {
                    removeDirectory(aFile);
                }
            }
            dir.delete();
        } else {
            dir.delete();
        }
    }


    /**
     * Identifies which known part the corrupted path, relative to the root folder, points to and
     * repairs or removes that part; returns true once a branch has acted, and exceptions are
     * printed and swallowed.
     */
    @Override
    public boolean recover(Path corruptedPath, List<String> removeFromModel) {
        boolean result = false;
        try {
            Path rootPath = getRootFolder().toPath();
            // For the data entry, recovery writes into a new temporary file; a non-empty result
            // replaces the original, while an empty one is discarded and the method returns false.
            if (rootPath.relativize(getDataEntry().getRootPath()).equals(corruptedPath)) {
                IEntry src = getDataEntry();
                Path dstPath = Files.createTempFile(null, null);
                File dst = dstPath.toFile();
                try (SeekableByteChannel channel = src.readBinary()) {
                    Tools.recoverDataBinFile(channel, dst);
                }
                if (dst.exists()) {
                    long dstLength = dst.length();
                    if (dstLength > 0) {
                        src.delete();
                        ImpactIOUtils.copyStream(dst, src);
                        result = true;
                        Files.delete(dst.toPath());
                    } else {
                        Files.delete(dst.toPath());
                    }
                }

            } else if (rootPath.relativize(getJobDetailsEntry().getRootPath()).equals(corruptedPath)) {
                // Job details and analysis XML are removed rather than repaired.
                getJobDetailsEntry().delete();
                result = true;

            } else if (rootPath.relativize(getAnalyzeXmlEntry().getRootPath()).equals(corruptedPath)) {
                getAnalyzeXmlEntry().delete();
                result = true;
            } else if (InspectionImpactDataFileController.getSingleton().isBinaryFile(corruptedPath.toFile())) {
                // The first name element of the corrupted path names the binary folder, e.g.
                // "foo_raypaths/x.bin" gives root/foo_raypaths.
                File binaryFile = rootPath.resolve(corruptedPath.getName(0)).toFile();
                if (Arrays.stream(getBinaryFiles()).anyMatch(f -> f.equals(binaryFile))) {
                    // Only a folder listed by getBinaryFiles is deleted, files first and then each
                    // folder once its walk finishes.
                    Files.walkFileTree(binaryFile.toPath(), new SimpleFileVisitor<Path>() {
                        @Override
                        public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                            Files.delete(file);
                            return super.visitFile(file, attrs);
                        }

                        @Override
                        public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
                            Files.delete(dir);
                            return super.postVisitDirectory(dir, exc);
                        }
                    });
                }
                // The model name drops a "_raypaths" (9 characters) or "_laws" (5 characters)
                // suffix: "foo_raypaths" gives "foo" and "bar_laws" gives "bar"; it is added to
                // removeFromModel even when no folder was deleted.
                String contentName;
                if (binaryFile.getName().endsWith("_raypaths"))
                    contentName = binaryFile.getName().substring(0, binaryFile.getName().length() - 9);
                else if (binaryFile.getName().endsWith("_laws"))
                    contentName = binaryFile.getName().substring(0, binaryFile.getName().length() - 5);
                else
                    contentName = binaryFile.getName();

                removeFromModel.add(contentName);
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public boolean isLicenseAvailable(ILicenseTools licenseTools) {
        // Inspection files are not gated by licensing here; the tools argument is ignored.
        return true;
    }

    @Override
    public boolean isIncompatibleAnalysisVersion() {
        // Delegates the check on the root folder to the controller singleton.
        return InspectionImpactDataFileController.getSingleton().isIncompatibleAnalysisVersion(getRootFolder());
    }

    @Override
    public IEntry getMergeEntry() {
        if (mergeEntry == null) {
            mergeEntry = new CaptureFileEntry(InspectionImpactDataFileController.getSingleton().getMergeFile(getRootFolder()));
        }
        return mergeEntry;
    }

    @Override
    public IEntry getCleanUpEntry() {
        if (cleanupEntry == null) {
            cleanupEntry = new CaptureFileEntry(InspectionImpactDataFileController.getSingleton().getCleanUpFile(getRootFolder()));
        }
        return cleanupEntry;
    }

    @Override
    public  IBuilderFramesListEntry getBuilderFramesListEntry(){
        if(builderFramesListEntry==null) {
            // Wraps the cached data frames list entry, so both getters refer to the same file.
            builderFramesListEntry = new BuilderDataFramesListEntry(getDataFramesListEntry());
        }
        return builderFramesListEntry;
    }

    @Override
    public IEntry getM2KConfigXmlEntry() {
        if (m2kConfigXmlEntry == null) {
            // Located directly inside the data entry's folder; its presence decides the acq file
            // location and the onSaveAs layout.
            File file = new File(getDataEntry().getRootPath().toFile(), "M2kConfig.xml");
            m2kConfigXmlEntry = new CaptureFileEntry(file);
        }
        return m2kConfigXmlEntry;
    }

    @Override
    public IEntry getAcquiInfoXmlEntry() {
        if (acquiInfoXmlEntry == null) {
            // Checked in onSaveAs only when no m2k config is present.
            File file = new File(getDataEntry().getRootPath().toFile(), "acquiInfo.xml");
            acquiInfoXmlEntry = new CaptureFileEntry(file);
        }
        return acquiInfoXmlEntry;
    }

    /**
     * With an m2k config the acq files live in an "acq_files" subfolder of the data folder,
     * otherwise directly in it; because each acq entry is cached, the choice made on first access
     * sticks.
     */
    private String getAcqFilesPath(){
        if (getM2KConfigXmlEntry().exists()) {
            return getDataEntry().getRootPath().toString() + File.separator + "acq_files";
        } else {
            return getDataEntry().getRootPath().toString();
        }
    }

    @Override
    public IEntry getAcqAdEntry() {
        if (acqAdEntry == null) {
            // The four acq entries below resolve through getAcqFilesPath on their first call and
            // keep that path.
            File file = new File(getAcqFilesPath(), "acq_ad.bin");
            acqAdEntry = new CaptureFileEntry(file);
        }
        return acqAdEntry;
    }

    @Override
    public IEntry getAcqDataEntry() {
        if (acqDataEntry == null) {
            File file = new File(getAcqFilesPath(), "acq_data.bin");
            acqDataEntry = new CaptureFileEntry(file);
        }
        return acqDataEntry;
    }
    @Override
    public IEntry getAcqDescEntry() {
        if (acqDescEntry == null) {
            File file = new File(getAcqFilesPath(), "acq_desc.bin");
            acqDescEntry = new CaptureFileEntry(file);
        }
        return acqDescEntry;
    }
    @Override
    public IEntry getAcqDescXmlEntry() {
        if (acqDescXmlEntry == null) {
            File file = new File(getAcqFilesPath(), "acq_desc.xml");
            acqDescXmlEntry = new CaptureFileEntry(file);
        }
        return acqDescXmlEntry;
    }
    @Override
    public IEntry getAcqGridEntry() {
        if (acqGridEntry == null) {
            File file = new File(getAcqFilesPath(), "acq_grid.bin");
            acqGridEntry = new CaptureFileEntry(file);
        }
        return acqGridEntry;
    }
    @Override
    public IEntry getCivaConfigEntry() {
        if (civaConfigEntry == null) {
            // Sits in an "M2kConfig_files" subfolder of the data folder, not beside the m2k config
            // file.
            File file = new File(getDataEntry().getRootPath().toFile(), "M2kConfig_files" + File.separator + "M2kConfig.xml");
            civaConfigEntry = new CaptureFileEntry(file);
        }
        return civaConfigEntry;
    }

    @Override
    public void convertImpactDataFile(boolean isOverWrite) throws IOException {

        File rootFolder = getRootFolder();
        // The target is a sibling of the root folder named without decoration plus the default
        // extension.
        File convertedFile = new File(rootFolder.getParentFile(), getNameWithoutDecoration() + getImpactDataFileController().getDefaultExtension());
        // An existing non-folder target raises CaptureConvertFileExistException unless overwriting
        // is allowed, in which case it is deleted first.
        if (convertedFile.exists() && !convertedFile.isDirectory()) {
            if (!isOverWrite) {
                throw new CaptureConvertFileExistException(convertedFile);
            }
            ImpactIOUtils.deleteDirOrFile(convertedFile);
        }

        Path fileToCreatePath;
        try {
            // Saves to a temporary path, deletes the original root folder, then moves the result
            // into place; Files.move without options fails if the target exists, and any failure
            // is wrapped as RuntimeException.
            fileToCreatePath = Files.createTempFile(null, getImpactDataFileController().getDefaultExtension());
            saveAs(fileToCreatePath.toString());
            ImpactIOUtils.deleteDirectory(rootFolder);
            Files.move(fileToCreatePath, convertedFile.toPath());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean isOldFormatFile() {
        // True when a root XML entry is available and the superclass reports this file as valid.
        return (getRootXmlEntry() != null) && isValid();
    }

    /**
     * Removes the analysis results: the analysis XML, job details, the capture indication folder,
     * XML, chara file and listed images, and the cache files; an IOException is rethrown
     * unchecked.
     */
    @Override
    public void deleteAnalysisFiles() {
        try {
            if(getAnalyzeXmlEntry() != null && getAnalyzeXmlEntry().exists()) {
                getAnalyzeXmlEntry().delete();
            }
            if(getJobDetailsEntry() != null && getJobDetailsEntry().exists()) {
                getJobDetailsEntry().delete();
            }
            if(getCaptureIndicationFolderEntry() != null && getCaptureIndicationFolderEntry().exists()) {
                getCaptureIndicationFolderEntry().delete();
            }

            if(getCaptureIndicationXmlEntry() != null && getCaptureIndicationXmlEntry().exists()) {
                getCaptureIndicationXmlEntry().delete();
            }

            if(getCaptureIndicationCharaEntry() != null && getCaptureIndicationCharaEntry().exists()) {
                getCaptureIndicationCharaEntry().delete();
            }

            // Image names come from the cached listing, so images already removed with the folder
            // are skipped by the exists check.
            for(String name : getCaptureIndicationImageNameList()) {
                if(getCaptureIndicationImageEntry(name).exists())
                    getCaptureIndicationImageEntry(name).delete();
            }

            // getDataCacheEntries returns a non-null array, so the loop runs only when at least
            // one cache file was listed on first access.
            if(getDataCacheEntries() != null && getDataCacheEntries().length > 0) {
                for(IEntry entry : getDataCacheEntries()){
                    if(entry.exists()) {
                        entry.delete();
                    }
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void deleteCacheFiles() {
        try {
            if (getDataCacheEntries() != null && getDataCacheEntries().length > 0) {
                for (IEntry entry : getDataCacheEntries()) {
                    // The exists check skips entries whose files are already gone, since the
                    // cached list may be older than the folder's contents.
                    if (entry.exists()) {
                        entry.delete();
                    }
                }
            }
        } catch (IOException e){
            throw new RuntimeException(e);
        }
    }
}
