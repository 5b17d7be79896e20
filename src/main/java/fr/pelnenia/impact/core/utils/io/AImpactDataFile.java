/*
 * Manages a capture data file stored at rootFolder, which may be a plain file or a folder, on
 * behalf of AImpactDataFileController; that controller answers the metadata, validity, license and
 * name questions. Sub-file entries (debug, illustration, position files, root.xml, screenshots,
 * binaries) are built on first use and cached, and initialize drops those caches whenever
 * rootFolder changes through move, rename or delete. Saving follows the order preSave, onSave,
 * postSave: the old content is moved aside to a "~" backup, which is restored if onSave fails.
 * saveAs instead runs preSaveAs, onSaveAs and postSaveAs against a destination built by
 * createImpactDataFile. Corruption is tracked with a flag handled by ImpactDataFileCorruptSupport,
 * and most queries return a neutral answer once the file is flagged.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;
import fr.m2m.hal.exceptions.HALInvalidDataException;
import fr.m2m.resources.CaptureFileEntry;
import fr.m2m.resources.IEntry;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

public abstract class AImpactDataFile<FO extends IFormatOptions> implements IImpactDataFile {
    private final AImpactDataFileController impactDataFileController;
    private File rootFolder;
    private String impactDataFileName;
    private String impactDataFileNameWithoutDecoration;

    private IEntry debugEntry;
    private IEntry illustationImageEntry;
    private Map<Path, IEntry> screenshotEntryMap;

    private IEntry rootXmlEntry;
    private Map<Path, IEntry> binaryEntryMap;

    private Map<Path, IEntry> binarySubEntryMap;
    private File[] binaryFiles;

    /**
     * Backup location that holds the previous content between preSave and postSave; it is null
     * outside a save.
     */
    protected File preSave_tmpRootFolder;

    private final FO formatOptions;

    private IBrowseFileController.EnumPositionExpected positionExpected;
    /**
     * -1 means "not yet asked"; getPositionIndexExpected fills it from the controller.
     */
    private int positionIndexExpected = -1;

    private IEntry positionEntry;
    private IEntry positionFirstEntry;
    private IEntry positionLastEntry;
    /**
     * -1 means unknown; getFileSize queries the controller again whenever the value is at or below
     * -1.
     */
    private long size = -1;

    protected static enum EThreeState {
        OK, KO, UNKNOWN
    };

    /**
     * Caches the controller's license answer. UNKNOWN forces a new query, and
     * invalidateLicenseInfo sets it back to UNKNOWN.
     */
    private EThreeState licenseState = EThreeState.UNKNOWN;

    protected AImpactDataFile(AImpactDataFileController impactDataFileController, String parentFolder, String name, FO formatOptions) {
        // The root path is parentFolder/name plus the controller's default extension; for example,
        // name "run" with extension ".x" gives parentFolder/run.x.
        this(impactDataFileController, new File(parentFolder, name + impactDataFileController.getDefaultExtension()), formatOptions);
    }

    protected AImpactDataFile(AImpactDataFileController impactDataFileController, File impactDataFile, FO formatOptions) {
        this.impactDataFileController = impactDataFileController;
        this.rootFolder = impactDataFile;

        this.formatOptions = formatOptions;

        // Must run after rootFolder and formatOptions are set, because initializeName reads both.
        initialize();
    }

    @Override
    public void invalidateFileSystemInfo() {
        size = -1;
    }

    @Override
    public void invalidateLicenseInfo() {
        licenseState = EThreeState.UNKNOWN;
    }

    private void initialize() {
        // Clears every cached entry so that each is rebuilt against the current rootFolder on its
        // next request. The maps are cleared rather than replaced, so they stay null until first
        // used.
        this.illustationImageEntry = null;
        if (screenshotEntryMap != null) {
            screenshotEntryMap.clear();
        }
        this.debugEntry = null;
        this.positionExpected = null;
        this.positionIndexExpected = -1;
        this.positionEntry = null;
        this.positionFirstEntry = null;
        this.positionLastEntry = null;

        this.rootXmlEntry = null;
        if (this.binaryEntryMap != null) {
            this.binaryEntryMap.clear();
        }
        if (this.binarySubEntryMap != null) {
            this.binarySubEntryMap.clear();
        }
        this.binaryFiles = null;

        // Reset before initializeName, whose fallback paths call getNameWithoutDecoration and
        // would otherwise reuse the name computed for the old location.
        this.impactDataFileNameWithoutDecoration = null;
        initializeName();
    }

    protected final FO getFormatOptions() {
        return this.formatOptions;
    }

    public AImpactDataFileController getImpactDataFileController() {
        return this.impactDataFileController;
    }

    @Override
    public IEntry getDebugEntry() {
        if (this.debugEntry == null) {
            this.debugEntry = new CaptureFileEntry(this.impactDataFileController.getDebugFile(this.rootFolder));
        }
        return this.debugEntry;
    }

    @Override
    public IEntry getIllustrationImageEntry() {
        if (this.illustationImageEntry == null) {
            this.illustationImageEntry = new CaptureFileEntry(this.impactDataFileController.getIllustrationFile(this.rootFolder));
        }
        return this.illustationImageEntry;
    }

    @Override
    public final File getRootFolder() {
        return this.rootFolder;
    }

    @Override
    public final long lastModified() {
        return this.rootFolder.lastModified();
    }

    @Override
    public final String getAbsolutePath() {
        return this.rootFolder.getAbsolutePath();
    }

    private boolean isValidExtension(File file) {
        return this.impactDataFileController.getExtension(file) != null;
    }

    private void initializeName() {
        // A file without a recognised extension gets the undecorated name without asking the
        // controller. Invalid data also marks the file as corrupted, while an already corrupted
        // file just falls back to the undecorated name.
        if (this.rootFolder != null && isValidExtension(this.rootFolder)) {
            try {
                this.impactDataFileName = this.impactDataFileController.getName(getRootFolder(), this.formatOptions);
            } catch (HALInvalidDataException e) {
                this.impactDataFileName = getNameWithoutDecoration();
                markAsCorrupted(e.getEntry());
            } catch (HALDataFileCorruptedException e) {
                this.impactDataFileName = getNameWithoutDecoration();
            }
        } else {
            this.impactDataFileName = getNameWithoutDecoration();
        }
    }

    @Override
    public final String getName() {
        return this.impactDataFileName;
    }

    @Override
    public final String getNameWithoutDecoration() {
        if (this.impactDataFileNameWithoutDecoration == null) {
            this.impactDataFileNameWithoutDecoration = this.impactDataFileController.getNameWithoutDecoration(getRootFolder());
        }
        return this.impactDataFileNameWithoutDecoration;
    }

    @Override
    public final boolean exists() {
        return this.rootFolder.exists();
    }

    @Override
    public void move(final File rootDst) throws IOException {
        File dest = new File(rootDst, this.rootFolder.getName());

        try (WriteTransaction transaction = new WriteTransaction()) {
            // The corrupted flag moves with the file inside one transaction. commit is reached
            // only when Files.move did not throw.
            ImpactDataFileCorruptSupport.moveCorruptedFlag(rootFolder, dest, transaction);

            Files.move(this.rootFolder.toPath(), dest.toPath(), StandardCopyOption.ATOMIC_MOVE);

            transaction.commit();
        }
        // The new location is recorded only after the move succeeded, then the caches are rebuilt
        // for it.
        this.rootFolder = dest;
        initialize();
    }

    @Override
    public void rename(final String newName) throws IOException {
        // The current extension is kept: renaming "a.x" to " b " gives "b.x" in the same parent
        // folder. Unlike move, this move is not requested as atomic.
        String newNameExt = newName.trim();
        File rootFolder = getRootFolder();
        final String ext = this.impactDataFileController.getExtension(rootFolder);
        if (ext != null) {
            newNameExt = newNameExt + ext;
        }
        File dest = new File(rootFolder.getParent(), newNameExt);

        try (WriteTransaction transaction = new WriteTransaction()) {
            ImpactDataFileCorruptSupport.moveCorruptedFlag(rootFolder, dest, transaction);

            Files.move(rootFolder.toPath(), dest.toPath());
            transaction.commit();
        }
        this.rootFolder = dest;
        // Reinitialize sub files (illustration + debug file name)
        initialize();
    }

    @Override
    public void delete() {
        try {
            ImpactIOUtils.deleteDirectory(this.rootFolder);
            // Runs only when deletion did not throw; any IOException is rethrown unchecked.
            initialize();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean isDebugFile() {
        return getDebugEntry().exists();
    }

    protected void preSave() throws IOException {
        // Put file in 'save mode'
        this.preSave_tmpRootFolder = new File(rootFolder.getParentFile(), rootFolder.getName() + "~");
        ImpactIOUtils.deleteDirOrFile(this.preSave_tmpRootFolder);
        if (exists()) {
            Files.move(this.rootFolder.toPath(), this.preSave_tmpRootFolder.toPath());
        }
    }

    protected void onSave() throws IOException {
        if (!rootFolder.exists()) {
            // Base behaviour only makes sure an empty file exists at rootFolder; subclasses extend
            // this to write content.
            this.rootFolder.createNewFile();
        }
    }

    protected void postSave() throws IOException {
        // Terminate save mode
        ImpactIOUtils.deleteDirOrFile(this.preSave_tmpRootFolder);
        this.preSave_tmpRootFolder = null;
        clearCorruptedFlag();
    }

    protected File getPreSaveTmpRootFolder() {
        return this.preSave_tmpRootFolder;
    }

    @Override
    public IImpactDataFile save() throws IOException {
        preSave();
        try {
            onSave();
        } catch (IOException e) {
            // Put the file saved in 'save mode' back
            if (this.preSave_tmpRootFolder.exists()) {
                // Whatever onSave left behind is deleted before the backup is moved back. The
                // exception is then rethrown, and postSave is skipped so the backup is not
                // discarded.
                ImpactIOUtils.deleteDirOrFile(this.rootFolder);
                Files.move(this.preSave_tmpRootFolder.toPath(), this.rootFolder.toPath());
            }
            throw e;
        }
        postSave();
        // The base getImpactDataFileDst throws UnsupportedOperationException, so save only returns
        // normally in subclasses that override it.
        return getImpactDataFileDst();
    }

    protected void preSaveAs(IImpactDataFile impactDataFileDst) throws IOException {
        // By default do nothing, to shadow if needed
    }

    protected void onSaveAs(IImpactDataFile impactDataFileDst) throws IOException {
        // Base behaviour creates an empty destination file when needed and copies the illustration
        // and debug files when they exist; subclasses add the rest of the content.
        if (!impactDataFileDst.getRootFolder().exists()) {
            impactDataFileDst.getRootFolder().createNewFile();
        }
        // Copy illustration eventually
        // TODO: Manage generic file copy using method from getImpactDataFileDst() and AImpactDataFileController
        ImpactIOUtils.copyStreamIfExists(getIllustrationImageEntry(), impactDataFileDst.getIllustrationImageEntry());

        // Reattach debug file eventually
        ImpactIOUtils.copyStreamIfExists(this.getDebugEntry(), impactDataFileDst.getDebugEntry());
    }

    protected void postSaveAs(IImpactDataFile impactDataFileDst) throws IOException {
        // By default do nothing, to shadow if needed
    }

    protected IImpactDataFile getImpactDataFileDst() {
        throw new UnsupportedOperationException();
    }

    protected abstract IImpactDataFile createImpactDataFile(File rootFolderDst) throws IOException;

    @Override
    public final IImpactDataFile saveAs(String filename) throws IOException {
        final File rootFolderDst = new File(filename);

        // Saving onto an existing file at the same path, compared without regard to case, is an
        // ordinary save that returns this same object.
        if (this.rootFolder.exists() && this.rootFolder.getAbsolutePath().equalsIgnoreCase(rootFolderDst.getAbsolutePath())) {
            save();
            return this;
        }

        IImpactDataFile impactDataFileDst = createImpactDataFile(rootFolderDst);

        preSaveAs(impactDataFileDst);
        onSaveAs(impactDataFileDst);
        postSaveAs(impactDataFileDst);

        String dst = impactDataFileDst.getAbsolutePath();
        // Extensions are cut at the last '.', so "/d/run.a" and "/d/run.b" both give "/d/run".
        // When they match, the source is treated as replaced and is deleted later on the Swing
        // event thread, after the caller has the new file.
        dst = dst.substring(0, dst.lastIndexOf("."));

        String src = this.rootFolder.getAbsolutePath();
        src = src.substring(0, src.lastIndexOf("."));

        // Same name with another extension: the source is replaced by the new file
        if (dst.equalsIgnoreCase(src)) {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    delete();
                }
            });
        }
        return impactDataFileDst;
    }

    @Override
    public final boolean isValid() {
        return getBrowseFileController().isValid(getRootFolder());
    }

    @Override
    public final boolean isIncompatibleVersion() {
        return getBrowseFileController().isIncompatibleVersion(getRootFolder());
    }

    @Override
    public ICompatibleVersionInfo getCompatibleCaptureVersionInfo() {
        return getBrowseFileController().getCompatibleCaptureVersionInfo(getRootFolder());
    }

    @Override
    public boolean isIncompatibleAnalysisVersion() {
        // Ignored by default
        return false;
    }

    @Override
    public boolean isLicenseAvailable(ILicenseTools licenseTools) {
        // A corrupted file reports no license, and licenseState stays unchanged.
        if (isCorrupted()) {
            return false;
        }
        if (licenseState == EThreeState.UNKNOWN) {
            try {
                if (getBrowseFileController().isLicenseAvailable(licenseTools, getRootFolder())) {
                    licenseState = EThreeState.OK;
                } else {
                    licenseState = EThreeState.KO;
                }
            } catch (HALInvalidDataException e) {
            	// On invalid data the file is flagged corrupted and the exception is rethrown,
            	// leaving licenseState UNKNOWN. The next call therefore returns false through
            	// isCorrupted instead of querying again.
            	e.printStackTrace();
                markAsCorrupted(e.getEntry());
                throw e;
            }
        }

        return licenseState == EThreeState.OK;
    }

    @Override
    public boolean isIncompatiblePlatform(EProductType captureProduct) {
        // Corrupted or invalid files report "compatible" (false) so they do not block browsing.
        // Only HALInvalidDataException also sets the corrupted flag.
        if (isCorrupted()) {
            return false;
        }

        try {
            return getBrowseFileController().isIncompatiblePlatform(captureProduct, getRootFolder());
        } catch (HALInvalidDataException e) {
            markAsCorrupted(e.getEntry());
            return false;
        } catch (HALDataFileCorruptedException e) {
            // Corrupted file should not break Browse, return "compatible" pattern
            return false;
        }
    }

    @Override
    public String getFileVersion() {
        return getBrowseFileController().getFileVersion(getRootFolder());
    }

    @Override
    public final String getCreationSoftwareVersion() {
        return getBrowseFileController().getCreationSoftwareVersion(getRootFolder());
    }

    @Override
    public final Date getCreationDate() {
        return getBrowseFileController().getCreationDate(getRootFolder());
    }

    @Override
    public final Date getLastModificationDate() {
        return getBrowseFileController().getLastModificationDate(getRootFolder());
    }

    @Override
    public final EnumFamilleAppType getFamilleAppType() {
        return getBrowseFileController().getFamilleAppType(getRootFolder());
    }

    @Override
    public final String getLastModificationSoftwareVersion() {
        return getBrowseFileController().getLastModificationSoftwareVersion(getRootFolder());
    }

    @Override
    public boolean canBeLoaded(ILicenseTools licenseTools) {
        return isCorrupted() ? false : getBrowseFileController().canBeLoaded(licenseTools, getRootFolder());
    }

    @Override
    public final IBrowseFileController.EnumPositionExpected getPositionExpected() {
        if (this.positionExpected == null) {
            this.positionExpected = getBrowseFileController().getPositionExpected(getRootFolder());
        }
        return this.positionExpected;
    }

    @Override
    public int getPositionIndexExpected() {
        // A controller answer of -1 is not cached, so the controller is asked again on each call.
        if (this.positionIndexExpected == -1) {
            this.positionIndexExpected = getBrowseFileController().getPositionIndexExpected(getRootFolder());
        }
        return this.positionIndexExpected;
    }

    @Override
    public IEntry getPositionEntry() {
        if (this.positionEntry == null) {
            // The position files are located through the InspectionImpactDataFileController
            // singleton rather than this file's own controller.
            this.positionEntry = new CaptureFileEntry(InspectionImpactDataFileController.getSingleton().getPositionFile(getRootFolder()));
        }
        return this.positionEntry;
    }

    @Override
    public IEntry getPositionFirstEntry() {
        if (this.positionFirstEntry == null) {
            this.positionFirstEntry = new CaptureFileEntry(InspectionImpactDataFileController.getSingleton().getPositionFirstFile(getRootFolder()));
        }
        return this.positionFirstEntry;
    }

    @Override
    public IEntry getPositionLastEntry() {
        if (this.positionLastEntry == null) {
            this.positionLastEntry = new CaptureFileEntry(InspectionImpactDataFileController.getSingleton().getPositionLastFile(getRootFolder()));
        }
        return this.positionLastEntry;
    }

    @Override
    public final IBrowseFileController getBrowseFileController() {
        return this.impactDataFileController;
    }

    @Override
    public void markAsCorrupted(IEntry cause) {
        ImpactDataFileCorruptSupport.markAsCorrupted(this.rootFolder, cause);
    }

    @Override
    public final boolean isCorrupted() {
        // The stored flag is checked first; only when it is absent does the controller inspect the
        // file.
        if (ImpactDataFileCorruptSupport.isFileCorruptedStatus(this.rootFolder)) {
            return true;
        }
        return this.getBrowseFileController().isCorrupt(getRootFolder());
    }

    @Override
    public final void clearCorruptedFlag() {
        ImpactDataFileCorruptSupport.clearCorruptedFlag(this.rootFolder);
    }

    @Override
    public final long getFileSize() {
        if (this.size <= -1) {
            this.size = this.impactDataFileController.getFileSize(getRootFolder());
        }
        return this.size;
    }

    @Override
    public List<String> getScreenshotNameList() {
        // Keeps names ending with one of the image extensions (the match is case-sensitive) and
        // orders them by last modification time.
        File[] files = this.impactDataFileController.getScreenshotReportFolder(this.rootFolder).listFiles(new FileFilter() {

            @Override
            public boolean accept(File file) {
                for (String ext : ImageImpactFileController.EXTENSIONS) {
                    if (file.getName().endsWith(ext)) {
                        return true;
                    }
                }
                return false;
            }
        });
        if (files != null && files.length > 0) {
            files = ImpactIOUtils.sortFilesByLastModified(files);
        }
        return ImpactIOUtils.toNameList(files);
    }

    @Override
    public IEntry getScreenshotSubEntry(String fileName) {
        if (this.screenshotEntryMap == null) {
            this.screenshotEntryMap = new HashMap<>();
        }
        // Keyed by the absolute path root/screenshot/fileName, so the same name always returns the
        // same cached entry until initialize clears the map.
        Path key = Paths.get(getRootFolder().getAbsolutePath(), "screenshot", fileName);
        IEntry entry = this.screenshotEntryMap.get(key);
        if (entry == null) {
            entry = new CaptureFileEntry(key.toFile());
            this.screenshotEntryMap.put(key, entry);
        }
        return entry;
    }

    @Override
    public IEntry getRootXmlEntry() {
        if (this.rootXmlEntry == null) {
            File file = new File(this.rootFolder, "root.xml");
            this.rootXmlEntry = new CaptureFileEntry(file);
        }
        return this.rootXmlEntry;
    }

    @Override
    public IEntry getBinaryEntry(Path path) {
        if (this.binaryEntryMap == null) {
            this.binaryEntryMap = new HashMap<>();
        }
        IEntry entry = this.binaryEntryMap.get(path);
        if (entry == null) {
            // The path is taken as relative to rootFolder, and the same Path key always returns
            // the same cached entry.
            entry = new CaptureFileEntry(new File(getRootFolder(), path.toString()));
            this.binaryEntryMap.put(path, entry);
        }
        return entry;
    }

    @Override
    public List<Path> getBinaryEntryNames() throws IOException {
        Path root = getRootFolder().toPath();
        // Each binary file is returned relative to rootFolder, giving keys that getBinaryEntry
        // accepts.
        return Arrays.stream(getBinaryFiles())
                                    .map(f -> root.relativize(f.toPath()))
                                    .collect(Collectors.toList());
    }

    @SuppressWarnings("deprecation")
    public File[] getBinaryFiles() throws IOException {
        if (this.binaryFiles == null) {
            // The list is fetched once and reused until initialize clears it, so files added later
            // are not seen before a move, rename or delete.
            this.binaryFiles = InspectionImpactDataFileController.getSingleton().getBinaryFiles(getRootFolder());
        }
        return this.binaryFiles;
    }

    public void convertImpactDataFileTo(File fileDst) throws IOException {
        // NOTE: fileDst must be an empty File as destination of the conversion
        if (!fileDst.exists()) {
            fileDst.createNewFile(); // TODO Check convertion of binary file
        }
        // The illustration and debug files are always copied when present; root.xml and the
        // binaries are copied only when this file has a root.xml.
        ApplicationImpactDataFileEntry impactDataFileDst = new ApplicationImpactDataFileEntry(fileDst);

        // Copy illustration eventually
        // TODO: Manage generic file copy using method from getImpactDataFileDst() and AImpactDataFileController
        ImpactIOUtils.copyStreamIfExists(getIllustrationImageEntry(), impactDataFileDst.getIllustrationImageEntry());

        // Reattach debug file eventually
        ImpactIOUtils.copyStreamIfExists(this.getDebugEntry(), impactDataFileDst.getDebugEntry());
        if (this.getRootXmlEntry().exists()) {
            // Copy rootXml
            ImpactIOUtils.copyStreamIfExists(this.getRootXmlEntry(), impactDataFileDst.getRootXmlEntry());
            // Copy Binaries
            AImpactDataFileController controller = getImpactDataFileController();
            for (File binaryFile : controller.getBinaryFiles(this.rootFolder)) {
                // Each binary path is walked, whether it is a file or a folder. Every regular file
                // is copied to the same path relative to rootFolder in the destination, and any
                // file that cannot be visited aborts the conversion with its IOException.
                Files.walkFileTree(binaryFile.toPath(), new FileVisitor<Path>() {

                    @Override
                    public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                        return FileVisitResult.CONTINUE;
                    }

                    @Override
                    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                        ImpactIOUtils.copyStream(file.toFile(), impactDataFileDst.getBinaryEntry(AImpactDataFile.this.rootFolder.toPath().relativize(file)));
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
        }

        // The flag is cleared on this source file, not on the destination.
        clearCorruptedFlag();
    }

    public void convertImpactDataFile(boolean isOverWrite) throws IOException {
        File rootFolder = getRootFolder();
        // The target sits next to the current file, named by the undecorated name plus the default
        // extension.
        File convertedFile = new File(rootFolder.getParentFile(), getNameWithoutDecoration() + getImpactDataFileController().getDefaultExtension());
        // An existing plain file at the target stops the conversion unless isOverWrite is set, in
        // which case it is deleted. An existing directory there is left untouched.
        if (convertedFile.exists() && !convertedFile.isDirectory()) {
            if (!isOverWrite) {
                throw new CaptureConvertFileExistException(convertedFile);
            }
            ImpactIOUtils.deleteDirOrFile(convertedFile);
        }
        // The conversion is written to a new temp file, which already exists when passed on. The
        // original is deleted only after the conversion finished, and the temp file is then moved
        // into the target path.
        Path fileToCreatePath = Files.createTempFile(null, getImpactDataFileController().getDefaultExtension());
        convertImpactDataFileTo(fileToCreatePath.toFile());
        ImpactIOUtils.deleteDirOrFile(rootFolder);
        Files.move(fileToCreatePath, convertedFile.toPath());
    }
}
