/*
 * Contract for a data file on disk that is also exposed as a model entry. It covers file-system
 * operations such as move, rename, delete, save and saveAs, and metadata such as versions, dates
 * and size. It also covers version, platform and license compatibility checks and a corruption
 * flag that can be set and cleared. Inner entries are reachable for the illustration, screenshots,
 * positions and debug data.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.resources.IEntry;
import fr.m2m.resources.IImpactModelEntry;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

public interface IImpactDataFile extends IImpactModelEntry {

	public boolean exists();

	public void move(File directory) throws IOException;
	
	public void rename(String name) throws IOException;
	
	public void delete();
	
	public IEntry getIllustrationImageEntry();
	
	public File getRootFolder();
	
	public String getAbsolutePath();
	
	public long lastModified();
	
	public String getName();
	
	public String getNameWithoutDecoration();
	
	public IImpactDataFile save() throws IOException;
	
	public IImpactDataFile saveAs(String filePath) throws IOException;
	
	public boolean isValid();
	
	public boolean isIncompatibleVersion();
	
	public ICompatibleVersionInfo getCompatibleCaptureVersionInfo();
	
	public boolean isIncompatibleAnalysisVersion();
	
	/**
	 * License checks receive the ILicenseTools to consult as an argument; canBeLoaded takes one
	 * the same way.
	 */
	public boolean isLicenseAvailable(ILicenseTools licenseTools);
	
	public boolean isIncompatiblePlatform(EProductType product);
	
	public String getFileVersion();
	
	public String getCreationSoftwareVersion();
	
	public String getLastModificationSoftwareVersion();
	
	public Date getCreationDate();
	
	public Date getLastModificationDate();
	
	public EnumFamilleAppType getFamilleAppType();

	public boolean canBeLoaded(ILicenseTools licenseTools);
	
	public IBrowseFileController.EnumPositionExpected getPositionExpected();
	
	public int getPositionIndexExpected();
	
	public IEntry getDebugEntry();
	
	public boolean isDebugFile();
	
	public IBrowseFileController getBrowseFileController();

	public boolean isCorrupted();
	
	public void markAsCorrupted(IEntry entryName);
	
	public void clearCorruptedFlag();
	
	/**
	 * Redeclared from the parent entry type; invalidateLicenseInfo below is its license-side
	 * counterpart.
	 */
	@Override
	public void invalidateFileSystemInfo();
	
	public void invalidateLicenseInfo();

	public long getFileSize();

	/**
	 * Returns false unless an implementation overrides it.
	 */
	public default boolean isOldFormatFile() { return false;}
	
	public List<String> getScreenshotNameList();
	
	public IEntry getScreenshotSubEntry(String name);
	
	public IEntry getPositionEntry();
	
	public IEntry getPositionFirstEntry();
	
	public IEntry getPositionLastEntry();
}
