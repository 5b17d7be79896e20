package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.pelnenia.impact.util.FullDiskException;
import fr.m2m.capture.review.platform.EProductType;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

public interface IBrowseFileController extends IBrowseController
{
	public enum EnumPositionExpected
	{
		FIRST,
		LAST,
		INDEX,
		UNKNOWN,
	};
	
	public IImpactDataFile getImpactDataFileFrom(File file);
	
	public String getName(File file);
	
	public String getName(File file,IFormatOptions options);
	
	public String getNameWithoutDecoration(File file);
	
	public boolean isValid(File file);
	
	public boolean isCorrupt(File file);
	
	public boolean isIncompatibleVersion(File file);
	
	public boolean isIncompatiblePlatform(EProductType product,File file);
	
	public ICompatibleVersionInfo getCompatibleCaptureVersionInfo(File rootFolder);
	
	public boolean isLicenseAvailable(ILicenseTools licenseTools,File file);
	
	public String getFileVersion(File file);
	
	public String getLastModificationSoftwareVersion(File file);
	
	public String getCreationSoftwareVersion(File file);
	
	public Date getCreationDate(File file);
	
	public Date getLastModificationDate(File file);
	
	public EnumFamilleAppType getFamilleAppType(File file);

	public boolean canBeLoaded(ILicenseTools licenseTools,File file);
	
	public List<File> getFileList(File directory);
	
	public long getFileSize(File file);

	/**
	 * Copy the file "file" in directory "dstDirectory".
	 * If a file with the same name already exists, the copy of the file failed.
	 * 
	 * @param file the source file
	 * @param dstDirectory the destination path
	 * @throws IOExceptions throws when a file with the same name already exists
	 */
	public File copy(File file,File dstDirectory) throws IOException;
	
	/**
	 * Copy the file "file" in directory "dstDirectory".
	 * If "override" is true and a file with the same name already exists, this file
	 * will be removed. Otherwise an IOExceptions will be thrown
	 * 
	 * @param file the source file
	 * @param dstDirectory the destination path
	 * @param override true or false  
	 * @throws IOExceptions throws when a file with the same name already exists and "override" is false
	 */
	public File copy(File file,File dstDirectory,boolean override) throws IOException ;
	
	public EnumPositionExpected getPositionExpected(File file);

	public int getPositionIndexExpected(File file);

	public boolean isDebugFile(File rootFolder);
	
	public default boolean isBartFile(File rootFolder) {return false;}

	public String getExtension(File rootFolder);

	/**
	 * Walks up from dstFile to the nearest existing ancestor, so a destination not yet created is
	 * measured on the volume it would land on. Throws FullDiskException when usable space is below
	 * getFileSize(srcFile), otherwise returns false.
	 */
	public default boolean checkFullDisk(final File srcFile, final File dstFile ) throws IOException{
		File dst = dstFile.getAbsoluteFile();
		while (!dst.exists()) dst = dst.getParentFile(); // the volume of the nearest folder that exists
		final FileStore store =  Files.getFileStore( dst.toPath());
		// The needed size comes from the controller's own getFileSize, so what is measured depends
		// on the implementation.
		if( store.getUsableSpace() < getFileSize(srcFile)) {
			throw new FullDiskException(FullDiskException.PATTERN.toString());
		}
		return false;
	}
}
