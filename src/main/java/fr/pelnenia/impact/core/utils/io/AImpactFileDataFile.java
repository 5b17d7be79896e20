/*
 * Wraps a single File and answers most IImpactDataFile queries by handing that file to the shared
 * IBrowseFileController. The file field is the only mutable state: move and rename replace it with
 * the path Files.move returns, so every later delegated call follows the file to its new place.
 * Corruption status combines the flag kept by ImpactDataFileCorruptSupport with the controller's
 * own check. saveAs copies the file and then lets the controller wrap the copy again, so the
 * result may be another IImpactDataFile type.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.resources.CaptureFileEntry;
import fr.m2m.resources.IEntry;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * An impact data file made of one plain file (an image of the browser): its properties come from its controller,
 * it is its own illustration and holds no other entry (the entry getters return null).
 */
public class AImpactFileDataFile implements IImpactDataFile {
    private final IBrowseFileController controller;
    /**
     * Not final, because move and rename reassign it; callers holding this object keep working
     * after either of them.
     */
    private File file;

    public AImpactFileDataFile(IBrowseFileController controller, File file) {
        this.controller = controller;
        this.file = file;
    }

    @Override
    public boolean exists() {
        return file.exists();
    }

    @Override
    public void move(File directory) throws IOException {
        // The target keeps the current name inside the given directory; Files.move without options
        // throws if a file of that name is already there.
        file = Files.move(file.toPath(), new File(directory, file.getName()).toPath()).toFile();
    }

    @Override
    public void rename(String name) throws IOException {
        // The file stays in its directory and the name is given the extension the controller
        // reports for the current file; for instance, if getExtension returns ".x", the name "a"
        // gives the sibling "a.x".
        file = Files.move(file.toPath(), file.toPath().resolveSibling(name + controller.getExtension(file))).toFile();
    }

    @Override
    public void delete() {
        // File.delete returns false both when deleting fails and when the file is already gone, so
        // checking exists afterwards makes it an error only when the file is still present; the
        // error is unchecked because the method declares no IOException.
        if (!file.delete() && file.exists()) {
            throw new UncheckedIOException(new IOException("Cannot delete " + file));
        }
    }

    @Override
    public IEntry getIllustrationImageEntry() {
        return new CaptureFileEntry(file);
    }

    @Override
    public File getRootFolder() {
        // The root folder is the file itself, not its parent directory.
        return file;
    }

    @Override
    public String getAbsolutePath() {
        return file.getAbsolutePath();
    }

    @Override
    public long lastModified() {
        return file.lastModified();
    }

    @Override
    public String getName() {
        return controller.getName(file);
    }

    @Override
    public String getNameWithoutDecoration() {
        return controller.getNameWithoutDecoration(file);
    }

    /** A plain file has nothing pending to write. */
    @Override
    public IImpactDataFile save() {
        return this;
    }

    @Override
    public IImpactDataFile saveAs(String filePath) throws IOException {
        // Files.copy without options throws if filePath already exists; the copy is then wrapped
        // by whatever type the controller chooses for it.
        Files.copy(file.toPath(), Path.of(filePath));
        return controller.getImpactDataFileFrom(new File(filePath));
    }

    @Override
    public boolean isValid() {
        return controller.isValid(file);
    }

    @Override
    public boolean isIncompatibleVersion() {
        return controller.isIncompatibleVersion(file);
    }

    @Override
    public ICompatibleVersionInfo getCompatibleCaptureVersionInfo() {
        return controller.getCompatibleCaptureVersionInfo(file);
    }

    @Override
    public boolean isIncompatibleAnalysisVersion() {
        // Always false, with no call to the controller, unlike the other version queries.
        return false;
    }

    @Override
    public boolean isLicenseAvailable(ILicenseTools licenseTools) {
        return controller.isLicenseAvailable(licenseTools, file);
    }

    @Override
    public boolean isIncompatiblePlatform(EProductType product) {
        return controller.isIncompatiblePlatform(product, file);
    }

    @Override
    public String getFileVersion() {
        return controller.getFileVersion(file);
    }

    @Override
    public String getCreationSoftwareVersion() {
        return controller.getCreationSoftwareVersion(file);
    }

    @Override
    public String getLastModificationSoftwareVersion() {
        return controller.getLastModificationSoftwareVersion(file);
    }

    @Override
    public Date getCreationDate() {
        return controller.getCreationDate(file);
    }

    @Override
    public Date getLastModificationDate() {
        return controller.getLastModificationDate(file);
    }

    @Override
    public EnumFamilleAppType getFamilleAppType() {
        return controller.getFamilleAppType(file);
    }

    @Override
    public boolean canBeLoaded(ILicenseTools licenseTools) {
        return controller.canBeLoaded(licenseTools, file);
    }

    @Override
    public IBrowseFileController.EnumPositionExpected getPositionExpected() {
        return controller.getPositionExpected(file);
    }

    @Override
    public int getPositionIndexExpected() {
        return controller.getPositionIndexExpected(file);
    }

    @Override
    public IEntry getDebugEntry() {
        // No debug entry is offered even when the controller's isDebugFile reports true for this
        // file.
        return null;
    }

    @Override
    public boolean isDebugFile() {
        return controller.isDebugFile(file);
    }

    @Override
    public IBrowseFileController getBrowseFileController() {
        return controller;
    }

    @Override
    public boolean isCorrupted() {
        // Short-circuit: the controller's isCorrupt runs only when the support flag is not set.
        return ImpactDataFileCorruptSupport.isFileCorruptedStatus(file) || controller.isCorrupt(file);
    }

    @Override
    public void markAsCorrupted(IEntry entryName) {
        ImpactDataFileCorruptSupport.markAsCorrupted(file, entryName);
    }

    @Override
    public void clearCorruptedFlag() {
        ImpactDataFileCorruptSupport.clearCorruptedFlag(file);
    }

    /** Nothing is cached. */
    @Override
    public void invalidateFileSystemInfo() {
    }

    /** Nothing is cached. */
    @Override
    public void invalidateLicenseInfo() {
    }

    @Override
    public long getFileSize() {
        // The size comes from the controller rather than from File.length.
        return controller.getFileSize(file);
    }

    @Override
    public List<String> getScreenshotNameList() {
        return Collections.emptyList();
    }

    @Override
    public IEntry getScreenshotSubEntry(String name) {
        return null;
    }

    @Override
    public IEntry getPositionEntry() {
        return null;
    }

    @Override
    public IEntry getPositionFirstEntry() {
        return null;
    }

    @Override
    public IEntry getPositionLastEntry() {
        return null;
    }

    @Override
    public IEntry getRootXmlEntry() {
        return null;
    }

    @Override
    public IEntry getBinaryEntry(Path path) {
        // Null for every path, so no binary can be read through this file; getBinaryEntryNames
        // matches this with an empty list.
        return null;
    }

    @Override
    public List<Path> getBinaryEntryNames() {
        return Collections.emptyList();
    }
}
