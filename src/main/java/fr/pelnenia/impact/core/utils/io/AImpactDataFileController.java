/*
 * Treats a directory whose name ends in a recognized extension as one data file and answers
 * browser queries about it. Metadata such as versions, dates and application family is read from a
 * root XML file inside that directory. Small marker files in the same directory flag debug
 * captures and the expected position. Subclasses pass the current extension, and optionally older
 * ones, to the constructor, and every extension test goes through that combined list. Version
 * compatibility chains together: the stored version string becomes a VersionId, which is then
 * checked against the first compatible version and the running capture software.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.VersionTools;
import fr.pelnenia.impact.util.VersionTools.VersionId;
import fr.m2m.capture.review.CaptureReviewInformation;
import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public abstract class AImpactDataFileController implements IBrowseFileController{
	
	@Override
	public EnumPositionExpected getPositionExpected(File rootFolder) {		
		// FIRST or LAST is chosen only when exactly one of the two marker files exists; if both or
		// neither exist, the result depends on config.pos alone, giving INDEX or UNKNOWN.
		if(getPositionFirstFile(rootFolder).exists() && !getPositionLastFile(rootFolder).exists())
			return EnumPositionExpected.FIRST;
		else if(getPositionLastFile(rootFolder).exists() && !getPositionFirstFile(rootFolder).exists())
			return EnumPositionExpected.LAST;
		else if(getPositionFile(rootFolder).exists())
			return EnumPositionExpected.INDEX;
		else
			return EnumPositionExpected.UNKNOWN;
	}

	@Override
	public int getPositionIndexExpected(File rootFolder) {
		int index = 0;
		
		if(getPositionFile(rootFolder).exists()) {
            // Only the first line is parsed; an empty file (readLine gives null), non-numeric text
            // or a read error all leave the index at 0.
            try (BufferedReader br = new BufferedReader(new FileReader(getPositionFile(rootFolder)))) {
				index = Integer.parseInt(br.readLine());
            } catch (Throwable e) {
            	/* Unreadable position file: fall back to index 0 */
            }
		}
		
		return index;
	}
	
	public static final String ROOT_FILE = "root.xml";	
	public static final String BINARY_FILE_PREFIX = "binaryFile_";
	public static final String ILLUSTRATION_FILE = "illustration.png";
	public static final String DEBUG_FILE = "config.debug";
	public static final String FIRST_POSITION_FILE = "config.first";
	public static final String LAST_POSITION_FILE = "config.last";
	public static final String POSITION_FILE = "config.pos";
	public static final String SCREENSHOT_REPORT_FOLDERNAME = "screenshot";

	/**
	 * Must be lowercase and include the leading dot, because getExtension compares the lowercased
	 * suffix from the last dot onwards.
	 */
	private final String extension;
	private final List<String> oldExtensions;
		
	protected AImpactDataFileController(String extension) {
		this(extension, Collections.emptyList());
	}
	
	protected AImpactDataFileController(String extension, List<String> oldExtensions) {
		this.extension = extension;
		this.oldExtensions = oldExtensions;
	}

	public String getDefaultExtension(){
		return extension;
	}
	
	public List<String> getExtensions() {
		// The current extension comes first and is followed by the older ones, so files with
		// legacy extensions are still recognized.
		return CollectionUtil.join(
				Collections.singletonList(extension), 
				oldExtensions
		);
	}
	
	@Override
	public String getExtension(File file){
		if(file.getName().lastIndexOf(".") != -1)
		{
			// The suffix keeps its dot and is lowercased, e.g. "Run.IMP" gives ".imp" and
			// "a.tar.gz" gives ".gz". Null is returned when there is no dot or the suffix is not
			// in the list.
			String extension = file.getName().substring(file.getName().lastIndexOf("."));
			extension = extension.toLowerCase();
			if(getExtensions().contains(extension))
				return extension;
		}
		
		return null;
	}

	@Override
	public String getName(File rootFolder){
		return getNameInternal(rootFolder);
	}
	

	@Override
	public String getName(File file, IFormatOptions options){
		return getNameInternal(file);
	}
	
	protected String getNameInternal(File rootFolder){
		String name = getNameWithoutDecoration(rootFolder);
		// The debug marker only changes the display name; getNameWithoutDecoration stays
		// undecorated and is what copy uses to build destination names.
		if(isDebugFile(rootFolder))
			name += " [DBG]";
		
		return name;
	}

	protected VersionId getFileVersionId(File rootFolder) {
		String version = getFileVersion(rootFolder);
		
		if(version !=null)
		{
			return VersionTools.getSoftwareVersionId(version);
		}
		
		return null;
	}

	@Override
	public String getFileVersion(File rootFolder){
		// Invalid folders yield null, which callers treat as an unknown version.
		if(!isValid(rootFolder))return null;
		
		String softwareVersion = getLastModificationSoftwareVersion(rootFolder);
		// The last-modification version takes precedence; the creation version is used only when
		// the former is missing or unreadable.
		if(softwareVersion == null)
			softwareVersion = getCreationSoftwareVersion(rootFolder);
		
		if(softwareVersion == null)
			return null;
		
		return softwareVersion;
	}	

	protected boolean isTooOld(VersionId fileVersionId){
		// Compares the numeric ids only, so major, minor and release flags play no part here.
		return fileVersionId.getId() < VersionTools.getFirstCompatibleVersionId().getId() ;
	}
	
	protected boolean isTooRecent(VersionId fileVersionId){
		long softwareVersionId = CaptureReviewInformation.get().getCaptureSoftwareVersionId();
		// A file version at or below the running software's id is always loadable.
		if(fileVersionId.getId() <= softwareVersionId)
			return false;
		else{
			VersionId swVId = VersionTools.createVersionId( softwareVersionId);
			// A newer file is still accepted when both versions share major and minor and both are
			// release builds, e.g. a 3.2 release file with a higher id under 3.2 release software;
			// a 3.3 file or any non-release build is rejected.
			boolean canBeLoaded = fileVersionId.getMajor() == swVId.getMajor() && 
								  fileVersionId.getMinor() == swVId.getMinor() &&
					              fileVersionId.isRelease() && swVId.isRelease();
			
			return !canBeLoaded;
		}			
	}
	
	@Override
	public ICompatibleVersionInfo getCompatibleCaptureVersionInfo(File rootFolder) {
		VersionId fileVersionId = getFileVersionId(rootFolder);
		
		if(fileVersionId == null)
		{
			return null;
		}
		else if( isTooOld(fileVersionId)){
			// Too-old files report a Less comparison against the first version with restricted
			// compatibility, not against the threshold used by isTooOld.
			return new ICompatibleVersionInfo() {
				
				@Override
				public String getVersionName() {
					return VersionTools.getSoftwareVersionStr(VersionTools.getFirstCaptureVersionWithCompatibilityRestrictedId().getId());
				}
				
				@Override
				public ComparaisonType getComparaisonType() {
					return ICompatibleVersionInfo.ComparaisonType.Less;
				}
			};
		}
		else if (isTooRecent(fileVersionId)){
			// Too-recent files report the file's own version name with a GreaterOrEqual
			// comparison.
			return new ICompatibleVersionInfo() {
				
				@Override
				public String getVersionName() {
					return VersionTools.getSoftwareVersionStr(fileVersionId.getId());
				}
				
				@Override
				public ComparaisonType getComparaisonType() {
					return ICompatibleVersionInfo.ComparaisonType.GreaterOrEqual;
				}
			};
		}
		else{
			// A compatible version gives null, just as an unknown version does.
			return null;
		}
	}
	
	@Override
	public boolean isIncompatibleVersion(File rootFolder) {
		VersionId fileVersionId = getFileVersionId(rootFolder);

		// An unreadable or absent version counts as compatible.
		if(fileVersionId == null)
			return false;

		//Version trop ancienne
		if(isTooOld(fileVersionId))return true;

		//Version trop recente
		if(isTooRecent(fileVersionId))return true;
		
		return false;
	}

	@Override
	public String getCreationSoftwareVersion(File rootFolder) {
		// Each metadata getter reads root.xml through the helper singleton and turns a missing
		// file or an IOException into null.
		File rootFile = getRootFile(rootFolder);
		if(rootFile != null && rootFile.exists()) {
			try {
				return ModelImpactFileHelper.getSingleton().readApplicationCreationSoftwareVersion(rootFile);
			} catch (IOException e) {
				/* Do nothing */
			}
		}
		return null;
	}

	@Override
	public String getLastModificationSoftwareVersion(File rootFolder) {
		File rootFile = getRootFile(rootFolder);
		if(rootFile != null && rootFile.exists()) {
			try {
				return ModelImpactFileHelper.getSingleton().readApplicationLastModificationSoftwareVersion(rootFile);
			} catch (IOException e) {
				/* Do nothing */
			}
		}
		return null;
	}

	@Override
	public Date getCreationDate(File rootFolder) {
		File rootFile = getRootFile(rootFolder);
		if(rootFile != null && rootFile.exists()) {
			try {
				return ModelImpactFileHelper.getSingleton().readApplicationCreationDate(rootFile);
			} catch (IOException e) {
				/* Do nothing */
			}
		}
		return null;
	}

	@Override
	public Date getLastModificationDate(File rootFolder) {
		File rootFile = getRootFile(rootFolder);
		if(rootFile != null && rootFile.exists()) {
			try {
				return ModelImpactFileHelper.getSingleton().readApplicationLastModificationDate(rootFile);
			} catch (IOException e) {
				/* Do nothing */
			}
		}
		return null;
	}

	@Override
	public EnumFamilleAppType getFamilleAppType(File rootFolder) {
		File rootFile = getRootFile(rootFolder);
		if(rootFile != null && rootFile.exists()) {
			try {
				return ModelImpactFileHelper.getSingleton().readFamilleAppType(rootFile);
			} catch (IOException e) {
				/* Do nothing */
			}
		}
		return null;
	}
	
	@Override
	public boolean isValid(File rootFolder){
		// Plain files never qualify; the entry must be an existing directory whose name carries a
		// recognized extension.
		return rootFolder != null && rootFolder.exists() && rootFolder.isDirectory() && isValidExtension(rootFolder);
	}
	
	@Override
	public boolean canBeLoaded(ILicenseTools licenseTools, File file) {
		try {
			// The checks short-circuit in this order, and a corrupted-data exception from any of
			// them means the file cannot be loaded.
			return isValid(file) && !isIncompatibleVersion(file) && isLicenseAvailable(licenseTools, file);
		} catch (HALDataFileCorruptedException e) {
			return false;
		}
	}

	@Override
	public File copy(File file, File dstDirectory) throws IOException{
		return copy(file, dstDirectory, false);
	}		
	
	@Override
	public File copy(File file, File dstDirectory, boolean override) throws IOException{
		// The disk-space check runs before any existing destination is deleted.
		checkFullDisk(file, dstDirectory);
		
		// The destination name is rebuilt from the base name plus the lowercased extension, so
		// "Run.IMP" is copied as "Run.imp".
		File fileDst = new File(dstDirectory, getNameWithoutDecoration(file) + getExtension(file));
		// With override, an existing destination is removed first so that no stale content from it
		// remains.
		if(override && fileDst.exists())
			ImpactIOUtils.deleteDirOrFile(fileDst);
		
		ImpactIOUtils.copyDir(file, fileDst, override);
		return fileDst; 
	}
	
	@Override
	public String getNameWithoutDecoration(File rootFolder 	){
		String name = rootFolder.getName();
		if(rootFolder != null && isValidExtension(rootFolder))
		{
			int idx = name.lastIndexOf('.');
			// Requiring idx > 0 keeps a name that starts with the dot, such as ".imp", whole
			// instead of emptying it.
			if(idx > 0)
				name = name.substring(0, idx);
		}
			
		return name;
	}
	
	@Override
	public boolean isDebugFile(File rootFolder) {
		return getDebugFile(rootFolder).exists();
	}

	@Override
	public boolean isLicenseAvailable(ILicenseTools licenseTools, File file) {
		// Defaults to available; subclasses that need licensing override it.
		return true;
	}

	public File getRootFile(File rootFolder){
		return new File(rootFolder, ROOT_FILE);
	}
	public File getDebugFile(File rootFolder){
		return new File(rootFolder, DEBUG_FILE);
	}
	public File getPositionFirstFile(File rootFolder){
		return new File(rootFolder, FIRST_POSITION_FILE);
	}
	public File getPositionLastFile(File rootFolder){
		return new File(rootFolder, LAST_POSITION_FILE);
	}
	public File getPositionFile(File rootFolder){
		return new File(rootFolder, POSITION_FILE);
	}
	
	public File getIllustrationFile(File rootFolder){
		return new File(rootFolder, ILLUSTRATION_FILE);
	}
	
	public File[] getBinaryFiles(File rootFolder) throws IOException {
		List<File>  binaryFileList = new ArrayList<>();
		// Top-level entries that start with the prefix are collected; directories among them are
		// expanded one level to their prefixed ".bin" files, while plain prefixed files are taken
		// whatever their suffix.
		File[] binaryFiles =  rootFolder.listFiles((f) -> f.getName().startsWith(BINARY_FILE_PREFIX));

		if(binaryFiles != null) {
			for(File binaryFile:binaryFiles) {
				if(binaryFile.isDirectory()) {
					File[] subBinaryFiles =  binaryFile.listFiles((f) -> f.getName().startsWith(BINARY_FILE_PREFIX) && f.getName().endsWith(".bin"));
					// A sub-directory that cannot be listed fails the whole call instead of being
					// skipped.
					if(subBinaryFiles==null)
						throw new IOException("unable to access binary files");
					binaryFileList.addAll(Arrays.asList(subBinaryFiles));
				}
				else {
					binaryFileList.add(binaryFile);
				}
			}
			
			return binaryFileList.toArray(new File[binaryFileList.size()]);
		}
		else
			throw new IOException("unable to access binary files");
	}
	
	public boolean isBinaryFile(File file) {
		return file.getName().startsWith(BINARY_FILE_PREFIX);
	}
	
	protected boolean isValidExtension(File file){
		// An unrecognized extension makes getExtension return null, which is never in the list, so
		// the result is false.
		return getExtensions().contains(getExtension(file));
	}
	
	
	@Override
	public List<File> getFileList(File rootFolder){
		if(rootFolder !=null && rootFolder.isDirectory())
		{
			File[] files = rootFolder.listFiles(new FileFilter() {
				
				@Override
				public boolean accept(File file) {
					// Only directories carrying a recognized extension are listed as data files.
					if (!file.isDirectory()) return false;
					return isValidExtension(file);
				}
			});
			
			// A non-directory root gives null below, whereas an unlistable or empty directory
			// gives an empty list.
			if(files == null || files.length == 0)
				return Collections.emptyList();
			
			// Put directories first
			Arrays.sort(files, (first, second) ->  Boolean.compare(second.isDirectory(), first.isDirectory()) );
			return Arrays.asList(files);
		}

		return null;
	}
	
	@Override
	public long getFileSize(File rootFolder){
		// The size covers the whole folder, since the data file is the directory itself.
		return FileUtil.getDirectorySize(rootFolder);
	}

	@Override
	public boolean isBrowsable(File file) {
		// These defaults declare the data file as not browsable, never platform-incompatible and
		// never corrupt; subclasses may refine them.
		return false;
	}

	@Override
	public boolean isIncompatiblePlatform(EProductType productType, File file) {
		return false;
	}

	@Override
	public boolean isCorrupt(File file) {
		return false;
	}

	public File getScreenshotReportFolder(File rootFolder) {
		return new File(rootFolder, SCREENSHOT_REPORT_FOLDERNAME);
	}

}
