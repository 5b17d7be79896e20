/*
 * Gives subclasses a shared base for data files stored as one zip archive. Each logical part (root
 * XML, illustration, debug marker, position markers, screenshots, binary files) is a lazily built
 * entry that is cached in a field and bound to the archive path and to one shared set of zip
 * parameters. Subclasses supply the managed extensions, the corruption test, the platform check, a
 * factory and a view of the backup file, which this class joins with version, license and
 * corruption-flag checks. Saving runs preSave, onSave, then postSave, and clear() drops every
 * cached entry whenever the file on disk moves or is replaced.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.VersionTools;
import fr.m2m.capture.review.CaptureReviewInformation;
import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.capture.zip.CaptureFileHeader;
import fr.m2m.capture.zip.CaptureZipConstants;
import fr.m2m.capture.zip.CaptureZipModel;
import fr.m2m.capture.zip.CaptureZipParameters;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;
import fr.m2m.hal.exceptions.HALInvalidDataException;
import fr.m2m.resources.CaptureZipFileEntry;
import fr.m2m.resources.IEntry;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public abstract class AImpactDataFileEntry implements IImpactDataFile
{
	/**
	 * Backup path "<name>~" beside the data file; set by preSave, deleted by postSave and by
	 * delete().
	 */
	protected File preSaveTmpFile;
	/**
	 * Set back to null at the end of every save attempt, whether it succeeds or fails.
	 */
	protected IImpactDataFile preSaveTmpDataFileEntry;
    /**
     * Cache of binary entries keyed by their path inside the archive; created on the first
     * getBinaryEntry call and emptied by clear().
     */
    private HashMap<Path, IEntry> binaryEntriesMap;
    private IEntry rootXmlEntry;
    private IEntry IllustrationImageEntry;
    private IEntry debugEntry;
    private HashMap<Path, IEntry> screenshotEntriesMap;
    private IEntry positionEntry;
    private IEntry positionFirstEntry;
    private IEntry positionLastEntry;
    private IBrowseFileController.EnumPositionExpected positionExpected;
	/**
	 * Cached result of isLicenseAvailable; UNKNOWN means not yet computed. Only
	 * invalidateLicenseInfo resets it, and clear() leaves it untouched.
	 */
	private AImpactDataFile.EThreeState licenseState = AImpactDataFile.EThreeState.UNKNOWN;
    /**
     * -1 means unknown; while it stays -1, getFileSize measures the disk on every call.
     */
    private long size = -1;
	private File impactDatafile;
	/**
	 * Central-directory headers, read once; null means not loaded yet.
	 */
	private List<CaptureFileHeader> fileHeaders;
	private CaptureZipParameters zipParameters;

	/**
	 * Encryption is on by default: only a property value equal to "true", ignoring case, enables
	 * it, and any other value such as "yes" disables it.
	 */
	private static final boolean captureEncryptFiles = "true".compareToIgnoreCase(System.getProperty("CaptureEncryptFiles", "true")) == 0;
	
	public AImpactDataFileEntry(File file)
	{
		this.impactDatafile = file;
	}

	protected File getImpactDataFile()
	{
		return this.impactDatafile;
	}

	/**
	 * Every cached entry is built with this one instance, so a change to it reaches all of them;
	 * clear() drops it so entries built afterwards get a fresh instance.
	 */
	public CaptureZipParameters getCaptureZipParameters()
	{
		if (zipParameters == null)
		{
			zipParameters = new CaptureZipParameters();
			this.zipParameters.setEncryptFiles(captureEncryptFiles);
			this.zipParameters.setEncryptionMethod("AES");
			this.zipParameters.setCompressionMethod(0);
			this.zipParameters.setWriteExtendedLocalFileHeader(true);
		}
		return zipParameters;
	}

	/**
	 * Build a new set of zip parameters, not shared with this instance.
	 * @return new zip parameters
	 */
	protected CaptureZipParameters buildCaptureZipParameters()
	{
		// Same settings as getCaptureZipParameters, so entries built with either instance read and
		// write the archive alike.
		CaptureZipParameters zipParameters = new CaptureZipParameters();
		zipParameters.setEncryptFiles(captureEncryptFiles);
		zipParameters.setEncryptionMethod("AES");
		zipParameters.setCompressionMethod(0);
		zipParameters.setWriteExtendedLocalFileHeader(true);
		return zipParameters;
	}

	protected List<CaptureFileHeader> getFileHeaders()
	{
		if (fileHeaders == null)
		{
			CaptureZipModel zipModel;
			try
			{
				// A null model or any IOException gives an empty list, so the name listings return
				// nothing instead of throwing; the result is cached until clear().
				zipModel = ImpactIOUtils.getCaptureZipModel(getImpactDataFile(), CaptureZipConstants.zipConfig);
				if (zipModel != null)
					fileHeaders = zipModel.getCentralDirectory().getFileHeaders();
				else
					fileHeaders = new ArrayList<>();
			} catch (IOException e)
			{
				fileHeaders = new ArrayList<>();
			}
		}
		return fileHeaders;
	}

	/**
	 * Resets only the path-bound caches; licenseState, size and the backup fields keep their
	 * values.
	 */
	protected void clear()
	{
        if (binaryEntriesMap != null)
        	binaryEntriesMap.clear();
        if (screenshotEntriesMap != null)
        	screenshotEntriesMap.clear();
        rootXmlEntry = null;
        IllustrationImageEntry = null;
        debugEntry = null;
        positionExpected = null;
        positionEntry = null;
        positionFirstEntry = null;
        positionLastEntry = null;
        if (fileHeaders != null)
        {
        	// The list is emptied before the reference is dropped, so a caller still holding the
        	// list from getFileHeaders sees it become empty.
        	fileHeaders.clear();
			fileHeaders = null;
        }
        zipParameters = null;
	}

	@Override
	public void delete()
	{
		try
		{
			// The data file is deleted first, then the backup; if either deletion fails, clear()
			// is skipped and the IOException is rethrown unchecked.
			ImpactIOUtils.deleteDirOrFile(impactDatafile);
			ImpactIOUtils.deleteDirOrFile(preSaveTmpFile);
			clear();
		} catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean exists()
	{
		return this.getImpactDataFile() != null && getImpactDataFile().exists();
	}

	@Override
	public void move(File rootDst) throws IOException
	{
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void rename(String newName) throws IOException
	{
		// getExtension returns only a managed extension, lowercased, so an unmanaged file is left
		// in place without error. For example, "a.XYZ" with ".xyz" managed, renamed to "b",
		// becomes "b.xyz".
		String extension = getExtension(this.impactDatafile.getName());
		if (extension != null)
		{
			String newNameWithExtension = newName + extension;
			File dest = new File(this.impactDatafile.getParentFile(), newNameWithExtension);
			// Without REPLACE_EXISTING, Files.move fails if the target name is already taken;
			// after the move, clear() rebinds the entries to the new path.
			this.impactDatafile = Files.move(this.impactDatafile.toPath(), dest.toPath()).toFile();
			clear();
		}
	}
	
	@Override
	public IEntry getIllustrationImageEntry()
	{
		if (IllustrationImageEntry == null)
			IllustrationImageEntry = new CaptureZipFileEntry(getImpactDataFile(), "illustration.png", getCaptureZipParameters());
        return IllustrationImageEntry;
    }
	
	@Override
	public IEntry getDebugEntry()
	{
		if (debugEntry == null)
			debugEntry = new CaptureZipFileEntry(getImpactDataFile(), "config.debug", getCaptureZipParameters());
        return debugEntry;
    }

	@Override
	public boolean isDebugFile()
	{
		// The presence of the config.debug entry alone decides; its content is never read.
		return getDebugEntry().exists();
	} 	
	
	@Override
	public File getRootFolder()
	{
		return this.getImpactDataFile();
	}

	@Override
	public IEntry getPositionEntry()
	{
		if (positionEntry == null)
			positionEntry = new CaptureZipFileEntry(getImpactDataFile(), "config.pos", getCaptureZipParameters());
		return positionEntry;
	}
	
	@Override
	public IEntry getPositionFirstEntry()
	{
		if (positionFirstEntry == null)
			positionFirstEntry = new CaptureZipFileEntry(getImpactDataFile(), "config.first", getCaptureZipParameters());
		return positionFirstEntry;
	}
	
	@Override
	public IEntry getPositionLastEntry()
	{
		if (positionLastEntry == null)
			positionLastEntry = new CaptureZipFileEntry(getImpactDataFile(), "config.last", getCaptureZipParameters());
		return positionLastEntry;
	}
	
	@Override
	public int getPositionIndexExpected()
	{
		if (getPositionEntry().exists())
		{
			int index = 0;
			// Reads the first line as a decimal integer. A missing line makes parseInt receive
			// null and throw, so an empty file, a non-number or any read error all yield 0, the
			// same value as a real index 0.
			try(BufferedReader br = new BufferedReader(new InputStreamReader(getPositionEntry().read())))
			{
				index = Integer.parseInt(br.readLine());
			}
			catch(Throwable t)
			{
				return 0;
			}
			return index;
		}
		return 0;
	}
	
	@Override
	public IBrowseFileController.EnumPositionExpected getPositionExpected()
	{
		if (positionExpected == null)
		{
			// The checks run in order and the last match wins: config.pos gives INDEX even when
			// first or last markers exist. With both first and last markers but no config.pos, the
			// result is UNKNOWN. The result is cached until clear().
			if (getPositionFirstEntry().exists() && !getPositionLastEntry().exists()) positionExpected = IBrowseFileController.EnumPositionExpected.FIRST;
			if (getPositionLastEntry().exists() && !getPositionFirstEntry().exists()) positionExpected = IBrowseFileController.EnumPositionExpected.LAST;
			if (getPositionEntry().exists()) positionExpected = IBrowseFileController.EnumPositionExpected.INDEX;
			if (positionExpected == null) positionExpected = IBrowseFileController.EnumPositionExpected.UNKNOWN;
		}
		return positionExpected;
	}
	
	@Override
	public boolean isValid()
	{
		return getImpactDataFile() != null && getImpactDataFile().exists() && isValidExtension(getImpactDataFile().getName());
	}

	/**
	 * Check if the file has a valid extension
	 * @param fileName complete file name
	 * @return true if the file extension is valid, else false
	 */
	private boolean isValidExtension(String fileName)
	{
		// getExtension already returns null for unmanaged extensions, and the list is not expected
		// to contain null, so this is false whenever there is no dot or the extension is
		// unmanaged.
		return this.getExtensions().contains(getExtension(fileName));
	}
	
	/**
	 * Return the extension of the current file, or null
	 * @param fileName complete file name
	 * @return the file extension or null
	 */
	private String getExtension(String fileName)
	{
		// Check if the file has a valid extension
		if (fileName.lastIndexOf(".") != -1)
		{
			// Takes the text from the last dot, dot included: "a.b.Foo" gives ".foo", which is
			// kept only if listed by getExtensions.
			String extension = fileName.substring(fileName.lastIndexOf("."));
			extension = extension.toLowerCase();
			if (this.getExtensions().contains(extension)) return extension;
		}
		return null;
	}
	
	/**
	 * Get the list of managed extensions
	 * @return list of managed extensions
	 */
	protected abstract List<String> getExtensions();
	
	@Override
	public String getName()
	{
		return getNameWithoutDecoration();
	}

	@Override
	public String getNameWithoutDecoration()
	{
		String name = getImpactDataFile().getName();
		if (getImpactDataFile() != null && isValidExtension(name))
		{
			// idx > 0 keeps a name such as ".foo", which is only an extension, unchanged.
			int idx = name.lastIndexOf('.');
			if (idx > 0)
				name = name.substring(0, idx);
		}
		return name;
	}

	@Override
	public boolean isCorrupted()
	{
		// A persistent corruption flag is checked first, so the subclass test runs only when no
		// flag is set.
		if (ImpactDataFileCorruptSupport.isFileCorruptedStatus(this.impactDatafile))
			return true;
		return isCorrupt();
	}
	
	
	/**
	 * Method defining the implementation 
	 * of the corruption test
	 * 
	 * @return true if corrupted
	 */
	protected abstract boolean isCorrupt();
	
	@Override
	public boolean isIncompatibleVersion()
	{
		VersionTools.VersionId fileVersionId = getFileVersionId();
		// A file whose version cannot be read is treated as compatible.
		if (fileVersionId == null)
			return false;

		if (isTooOld(fileVersionId))
			return true;
		return isTooRecent(fileVersionId);
	}

	private boolean isTooOld(VersionTools.VersionId fileVersionId)
	{
		return fileVersionId.getId() < VersionTools.getFirstCompatibleVersionId().getId();
	}

	private boolean isTooRecent(VersionTools.VersionId fileVersionId)
	{
		long softwareVersionId = CaptureReviewInformation.get().getCaptureSoftwareVersionId();
		// Any file version at or below the running software's version is accepted. A newer file
		// passes only if its major and minor match and both versions are releases: 2.3 software
		// accepts a newer 2.3 release file but rejects a 2.4 file.
		if (fileVersionId.getId() <= softwareVersionId)
			return false;

		VersionTools.VersionId swVId = VersionTools.createVersionId(softwareVersionId);
		//A newer file is still compatible if major and minor match and both versions are releases
		boolean isCompatible = (fileVersionId.getMajor() == swVId.getMajor()) &&
							   (fileVersionId.getMinor() == swVId.getMinor()) &&
							   (fileVersionId.isRelease() && swVId.isRelease());

		return !isCompatible;
	}

	private VersionTools.VersionId getFileVersionId()
	{
		String version = getFileVersion();
		if (version != null)
			return VersionTools.getSoftwareVersionId(version);
		return null;
	}

	@Override
	public String getFileVersion()
	{
		// Prefers the last-modification version and falls back to the creation version; an invalid
		// file gives null.
		if (!isValid())
			return null;
		
		String softwareVersion = getLastModificationSoftwareVersion();
        		
		if (softwareVersion == null)
			softwareVersion = getCreationSoftwareVersion();

		if (softwareVersion == null)
			return null;

		return softwareVersion;
	}

	@Override
	public String getLastModificationSoftwareVersion()
	{
		IEntry rootXmlEntry = getRootXmlEntry();
		// A read failure returns null, which lets getFileVersion fall back to the creation
		// version.
		if (rootXmlEntry != null && rootXmlEntry.exists())
		{
			try
			{
				return ModelImpactFileHelper.getSingleton().readApplicationLastModificationSoftwareVersion(this);
			} catch (IOException e)
			{
				return null;
			}
		}
		return null;
	}

	@Override
	public boolean isLicenseAvailable(ILicenseTools licenseTools)
	{
		//A corrupted file is considered as not able to be loaded
		if (isCorrupted())
			return false;
		
		// The corruption check runs on every call, before the cache is consulted, so a corrupted
		// file reports false even when OK was cached.
		if (this.licenseState == AImpactDataFile.EThreeState.UNKNOWN)
		{
			try
			{
				if (isLicenseAvailableEntry(licenseTools))
					this.licenseState = AImpactDataFile.EThreeState.OK;
				else
					this.licenseState = AImpactDataFile.EThreeState.KO;
			}
			catch (HALInvalidDataException e)
			{
				e.printStackTrace();
				// The file is marked corrupted and the exception is rethrown; licenseState stays
				// UNKNOWN, so the check is attempted again on the next call.
				markAsCorrupted(e.getEntry());
				throw e;
			}
		}
		return this.licenseState == AImpactDataFile.EThreeState.OK;
	}

	/**
	 * Check if the file required licenses are available
	 * 
	 * @param licenseTools license tools used for the check
	 * @return True if the required licenses are available
	 */
	protected boolean isLicenseAvailableEntry(ILicenseTools licenseTools)
	{
		// No entry implementation for this file 
		return true; 
	}

	/**
	 * Invalid cache of function isLicenseAvailable.
	 */
	@Override
	public void invalidateLicenseInfo()
	{
		this.licenseState = AImpactDataFile.EThreeState.UNKNOWN;
	}
	
	@Override
	public boolean isIncompatiblePlatform(EProductType captureProduct)
	{
		//A corrupted file is considered as not able to be loaded
		if (isCorrupted())
			return false;
		
		try
		{
			return isIncompatiblePlatformEntry(captureProduct);
		} catch (HALInvalidDataException e)
		{
			// Unlike the license check, this exception is swallowed after marking the file, and
			// the method falls through to report the platform as compatible.
			markAsCorrupted(e.getEntry());
		} catch (HALDataFileCorruptedException e)
		{
			return false;
		}
		//by default not incompatible
		return false;
	}

	/**
	 * Check if the file declare incompatible platform
	 * 
	 * @param captureProduct product where impactfile is loaded
	 * @return True if file is for an incompatible platform
	 */
	abstract protected boolean isIncompatiblePlatformEntry(EProductType captureProduct);
	
	@Override
	public boolean canBeLoaded(ILicenseTools licenseTools)
	{
		// Short-circuits in this order, so the license is checked last and only for an
		// uncorrupted, valid file of a compatible version; the platform check is not part of it.
		return 	!isCorrupted() &&
					isValid() &&
				!isIncompatibleVersion() &&
				isLicenseAvailable(licenseTools);
	}

	/**
	 * Save the data file to the current file
	 *
	 */
	@Override
	public IImpactDataFile save() throws IOException
	{
		// step 1: rename the current file to a temporary save file
		preSave();
		// step 2: save the entries
		try
		{
			// If onSave fails, the backup replaces whatever partial file was written, and the
			// caches are cleared so nothing points at that partial file.
			onSave();
		} catch (IOException e)
		{
			// the backup file is put back
			if (this.preSaveTmpFile.exists())
				Files.move(this.preSaveTmpFile.toPath(), this.impactDatafile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			preSaveTmpDataFileEntry = null;
			clear();
			throw e;
		}
		// step 3: remove the temporary save file
		postSave();
		return this;
	}
	
	protected void preSave() throws IOException
	{
		// a temporary file for backup
		this.preSaveTmpFile = new File(this.impactDatafile.getParentFile(), this.impactDatafile.getName() + "~");
		if (this.preSaveTmpFile.exists())
			Files.delete(this.preSaveTmpFile.toPath());
		
		// if the source file exists, we do a backup
		if (this.impactDatafile.exists())
		{
			Files.move(this.impactDatafile.toPath(), this.preSaveTmpFile.toPath());
			// The cached entries point at a path that is now empty, so they are dropped and
			// rebuilt against the new archive.
			clear();
		}
	}
	
	/**
	 * Save the current file with the temporary file as source
	 */
	protected void onSave() throws IOException
	{
		if (!this.impactDatafile.exists())
			this.impactDatafile.createNewFile();
		ImpactIOUtils.copyStreamIfExists(this.getPreSaveTmpDataFileEntry().getIllustrationImageEntry(), this.getIllustrationImageEntry());
		ImpactIOUtils.copyStreamIfExists(this.getPreSaveTmpDataFileEntry().getDebugEntry(), this.getDebugEntry());
		ImpactIOUtils.copyStreamIfExists(this.getPreSaveTmpDataFileEntry().getPositionFirstEntry(), this.getPositionFirstEntry());
		ImpactIOUtils.copyStreamIfExists(this.getPreSaveTmpDataFileEntry().getPositionLastEntry(), this.getPositionLastEntry());
		ImpactIOUtils.copyStreamIfExists(this.getPreSaveTmpDataFileEntry().getPositionEntry(), this.getPositionEntry());
	}
	
	/**
	 * We delete the backup file
	 */
	protected void postSave() throws IOException
	{
		// The corruption flag is cleared once the new content has been written and the backup
		// removed.
		ImpactIOUtils.deleteDirOrFile(preSaveTmpFile);
		preSaveTmpDataFileEntry = null;
		clearCorruptedFlag();
	}
	
	
	/**
	 * Create a data file to access the temporary save file
	 * @return Data file
	 */
	protected abstract IImpactDataFile getPreSaveTmpDataFileEntry();

	@Override
	public void clearCorruptedFlag()
	{
		ImpactDataFileCorruptSupport.clearCorruptedFlag(this.impactDatafile);
	}
	
	@Override
	public void markAsCorrupted(IEntry cause)
	{
		ImpactDataFileCorruptSupport.markAsCorrupted(this.impactDatafile, cause);
	}
	
	/**
	 * Pre-save the data file to the destination file
	 * @param impactDataFileDst Data file destination
	 * @throws IOException
	 */
	protected void preSaveAs(IImpactDataFile impactDataFileDst) throws IOException
	{
	}
	
	/**
	 * Save the data file to the destination file
	 * @param impactDataFileDst Data file destination
	 * @throws IOException
	 */
	protected void onSaveAs(IImpactDataFile impactDataFileDst) throws IOException
	{
		// Only the illustration and debug entries are copied here; the position markers are not.
		if (!impactDataFileDst.getRootFolder().exists())
			impactDataFileDst.getRootFolder().createNewFile();
			
        ImpactIOUtils.copyStreamIfExists(this.getIllustrationImageEntry(), impactDataFileDst.getIllustrationImageEntry());
        ImpactIOUtils.copyStreamIfExists(this.getDebugEntry(), impactDataFileDst.getDebugEntry());
	}
	
	/**
	 * Post-save the data file to the destination file
	 * @param impactDataFileDst Data file destination
	 * @throws IOException
	 */
	protected void postSaveAs(IImpactDataFile impactDataFileDst)	throws IOException
	{
	}

	
	/**
	 * Save the file into the indicated path
	 * @param fileDstName Destination file path
	 * @return the saved data file
	 * @throws IOException
	 */
	@Override
	public IImpactDataFile saveAs(String fileDstName) throws IOException
	{
		File rootFolderDst = new File(fileDstName);

		// Paths are compared as strings ignoring case; a match saves in place and returns this
		// instance.
		if (this.impactDatafile.toString().equalsIgnoreCase(fileDstName))
		{
			save();
			return this;
		}
		else
		{
			IImpactDataFile impactDataFileDst = createImpactDataFile(rootFolderDst);

			preSaveAs(impactDataFileDst);

			// An existing destination is deleted after preSaveAs and before onSaveAs, so onSaveAs
			// starts from a file it creates itself. The source keeps its own path.
			if (rootFolderDst.exists())
				ImpactIOUtils.deleteDirOrFile(rootFolderDst);
			onSaveAs(impactDataFileDst);
			postSaveAs(impactDataFileDst);
			return impactDataFileDst;
		}
	}
	
	/**
	 * Factory for a data file
	 * @param file: file of type Impact file.
	 * @return Data file instance
	 */
	protected abstract IImpactDataFile createImpactDataFile(File file);

	@Override
	public long getFileSize()
	{
		if (size <= -1 && this.getImpactDataFile() != null)
        {
			// With size at -1, the size is measured from disk on every call and never stored.
			return FileUtil.getDirectorySize(this.getImpactDataFile());
        }
		return size;
	}

	@Override
	public void invalidateFileSystemInfo()
	{
		size = -1;
	}

	@Override
	public List<String> getScreenshotNameList()
	{
		// The prefix length includes the separator: on a system using "/", "screenshot/" is 11
		// characters, so "screenshot/a.png" yields "a.png".
		String dir = "screenshot" + File.separator;
		int length = dir.length();
		List<String> screenshotNameList = new ArrayList<>();
        if (getImpactDataFile() != null)
        {
			List<CaptureFileHeader> fileHeaders = getFileHeaders();
            for (CaptureFileHeader header : fileHeaders)
            {
		        String name = header.getFileName();
		        if (name.startsWith("screenshot"))
		        {
					// The list holds the image extensions plus ".invisible", so hidden screenshots
					// are listed too; it is rebuilt for each matching header.
					Collection<String> exts = CollectionUtil.join(
							Arrays.asList(ImageImpactFileController.EXTENSIONS),
							Arrays.asList(new String[] {".invisible"}));
		            for (String  ext : exts)
		            {
		                if (name.endsWith(ext))
		                	screenshotNameList.add(name.substring(length));
		            }
		        }
            }
        }
        return screenshotNameList;
	}

	@Override
	public IEntry getScreenshotSubEntry(String fileName)
	{
		if (screenshotEntriesMap == null)
			screenshotEntriesMap = new HashMap<>();
		// The key uses the platform separator, and its string form is also the entry name inside
		// the archive; one cached entry exists per file name.
		Path key = Paths.get("screenshot", fileName);
		IEntry entry = screenshotEntriesMap.get(key);
		if (entry == null)
		{
			entry = new CaptureZipFileEntry(getImpactDataFile(), key.toString(), getCaptureZipParameters());
			screenshotEntriesMap.put(key, entry);
		}
        return entry;
	}

	@Override
	public IEntry getBinaryEntry(Path path)
	{
		if (binaryEntriesMap == null)
			binaryEntriesMap = new HashMap<>();
		IEntry entry = binaryEntriesMap.get(path);
		if (entry == null)
		{
			entry = new CaptureZipFileEntry(getImpactDataFile(), path.toString(), getCaptureZipParameters());
			binaryEntriesMap.put(path, entry);
		}
		return entry;
	}

	@Override
	public List<Path> getBinaryEntryNames()
	{
    	List<Path> binaryEntriesNameList = new ArrayList<>();
		if (getImpactDataFile() != null)
		{
			List<CaptureFileHeader> fileHeaders = getFileHeaders();
	        for (CaptureFileHeader header : fileHeaders)
	        {
	            String name = header.getFileName();
				// Only headers whose names start with "binaryFile_" are listed, returned as paths
				// as stored in the archive.
				if (name.startsWith("binaryFile_"))
					binaryEntriesNameList.add(Paths.get(name));
	        }
		}
        return binaryEntriesNameList;
	}
	
	@Override
	public IEntry getRootXmlEntry()
	{
		if (rootXmlEntry == null)
			rootXmlEntry = new CaptureZipFileEntry(getImpactDataFile(), "root.xml", getCaptureZipParameters());
		return this.rootXmlEntry;
	}

	@Override
	public String getAbsolutePath()
	{
		// The absolute path comes from the root XML entry's root path, not from the data file
		// directly.
		return getRootXmlEntry().getRootPath().toString();
	}

	@Override
	public ICompatibleVersionInfo getCompatibleCaptureVersionInfo()
	{
		VersionTools.VersionId fileVersionId = getFileVersionId();
		if (fileVersionId == null)
			return null;

		// Too old is tested first: it reports Less than the first version with restricted
		// compatibility. Too recent reports GreaterOrEqual to the file's own version. A compatible
		// or unreadable version gives null.
		if (isTooOld(fileVersionId))
		{
			return new ICompatibleVersionInfo()
			{
				@Override
				public ComparaisonType getComparaisonType()
				{
					return ComparaisonType.Less;//Strict less!
				}

				@Override
				public String getVersionName()
				{
					return VersionTools.getSoftwareVersionStr(VersionTools.getFirstCaptureVersionWithCompatibilityRestrictedId().getId());
				}
			};
		}

		if (isTooRecent(fileVersionId))
		{
			return new ICompatibleVersionInfo()
			{
				@Override
				public ComparaisonType getComparaisonType()
				{
					return ComparaisonType.GreaterOrEqual;//Greater or equal!
				}

				@Override
				public String getVersionName()
				{
					return VersionTools.getSoftwareVersionStr(fileVersionId.getId());
				}
			};
		}
		return null;
	}
}
