/*
 * Handles plain image files (png, jpg, jpeg, gif, bmp) through the browse-file controller
 * contract. Validity, listing and name handling are all based on a lowercase extension match.
 * Files named like the illustration image are excluded from validity but not from listing.
 * Version, date, platform and licence queries return fixed neutral answers, such as null, false or
 * UNKNOWN, so loading depends only on validity. Copying checks free disk space first, then refuses
 * an existing target unless override is set.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ImageImpactFileController implements IBrowseFileController {
	
	/**
	 * Entries are lowercase with a leading dot; callers lowercase file names before comparing, so
	 * "PHOTO.JPG" matches ".jpg".
	 */
	public final static String[] EXTENSIONS = {".png",".jpg",".jpeg",".gif",".bmp"};
	
	public final static String INVISIBLE_SUFFIX = ".invisible";
	
	private final static String ILLUSTRATION_FILE = "illustration.png";
	
	public final static String DEFAULT_EXTENSION = ".png";
	
	private static ImageImpactFileController SINGLETON = null;
	
	/**
	 * The instance is created lazily on the first call and reused afterwards; the constructor is
	 * protected, so other code normally goes through this method.
	 */
	public static ImageImpactFileController getSingleton()
	{
		if(SINGLETON == null)
		{
			SINGLETON = new ImageImpactFileController();
		}
		return SINGLETON;
	}
	
	protected ImageImpactFileController()
	{
		// ctor
	}
	
	@Override
	public IImpactDataFile getImpactDataFileFrom(File file) {
		return new AImpactFileDataFile(this, file);
	}

	@Override
	public String getName(File file) {
		return getNameWithoutDecoration(file);
	}
	
	@Override
	public String getName(File file, IFormatOptions options) {
		return getName(file);
	}
	
	private List<String> getExtensions() {
		return Arrays.asList(EXTENSIONS);
	}
	
	private String getDefaultExtension() {
		return DEFAULT_EXTENSION;
	}
	
	@Override
	public String getExtension(File file){
		// With five extensions this branch is always taken, so the default extension is not
		// returned. For example, "a.Jpeg" gives ".jpeg", while "a.tif" or a name without a dot
		// throws.
		if(getExtensions().size() > 1)
		{
			if(file.getName().lastIndexOf(".") != -1)
			{
				String extension = file.getName().substring(file.getName().lastIndexOf("."));
				extension = extension.toLowerCase();
				if(getExtensions().contains(extension))
				{
					return extension;
				}
			}

			throw new RuntimeException("Invalid extension !");
		}

		return getDefaultExtension();
	}

	@Override
	public boolean isValid(File file) 
	{
		if(!file.exists() || file.isDirectory())
		{
			return false;
		}
		
		String name = file.getName().toLowerCase();
		for(final String ext : EXTENSIONS)
		{
			// The substring test also rejects names such as "site_illustration.png", not only the
			// exact file name.
			if(name.endsWith(ext) && !name.contains(ILLUSTRATION_FILE))
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean isIncompatibleVersion(File file) {
		return false;
	}
	
	@Override
	public ICompatibleVersionInfo getCompatibleCaptureVersionInfo(File rootFolder) {
		return null;
	}

	@Override
	public boolean isLicenseAvailable(ILicenseTools licenseTools, File file) {
		return true;
	}

	@Override
	public boolean isIncompatiblePlatform(EProductType product, File file) {
		return false;
	}

	@Override
	public boolean canBeLoaded(ILicenseTools licenseTools, File file) {
		try {
			// Because the version and licence checks are fixed, the result here equals
			// isValid(file).
			return isValid(file) && ! isIncompatibleVersion(file) && isLicenseAvailable(licenseTools, file);
		} catch (HALDataFileCorruptedException e) {
			return false;
		}
	}

	@Override
	public String getNameWithoutDecoration(File rootFolder) {
		String name = rootFolder.getName();
		// A valid image or any name with a dot after its first character loses its last extension,
		// e.g. "scan.v2.JPG" becomes "scan.v2".
		if( isValid(rootFolder) || (name != null && (name.lastIndexOf('.') > 0)) ) {
			name = removeExtension(name);
		} 
		return name;
	}

	private String removeExtension(String name) {
        int idx = name.lastIndexOf('.');
        // An index of zero is skipped, so a dot-leading name like ".hidden" is kept whole.
        if (idx > 0) {
        	name = name.substring(0, idx);
        }
        return name;
	}

	@Override
	public List<File> getFileList(File directory) {
		if(directory != null && directory.isDirectory())
		{
			// Unlike isValid, this filter does not exclude the illustration file.
			File[] files = directory.listFiles( new FileFilter() {
				
				@Override
				public boolean accept(File file) {
					if(file.isDirectory())
					{
						return false;
					}
					for(final String ext : ImageImpactFileController.EXTENSIONS)
					{
						if(file.getName().toLowerCase().endsWith(ext))
						{
							return true;
						}
					}
					return false;
				}
			});
			// listFiles returns null on an I/O error, which becomes an empty list; a null or
			// non-directory argument instead returns null below.
			if(files == null)
			{
				return Collections.emptyList();
			}
			return Arrays.asList(files);
		}
		return null;
	}


	@Override
	public File copy(File file, File dstDirectory) throws IOException {
		return copy(file, dstDirectory,false);
	}

	@Override
	public File copy(File file, File dstDirectory, boolean override) throws IOException {
		// The disk-space check runs first, so a full disk raises FullDiskException even when the
		// target already exists.
		checkFullDisk(file, dstDirectory);
		final File dst = new File(dstDirectory, file.getName());
		// When override is true, an existing target is left in place here and passed on to
		// ImpactIOUtils.copyFile together with the flag.
		if(dst.exists() && !override) {
			throw new FileAlreadyExistsException(file.getName());
		}
		ImpactIOUtils.copyFile(file, dstDirectory,override);
		// The returned file is the expected target path, dstDirectory plus the source name.
		return dst;
	}

	@Override
	public EnumPositionExpected getPositionExpected(File file) {
		return IBrowseFileController.EnumPositionExpected.UNKNOWN;
	}

	@Override
	public int getPositionIndexExpected(File file) {
		return 0;
	}

	@Override
	public boolean isDebugFile(File rootFolder) {
		return false;
	}

	@Override
	public long getFileSize(File rootFolder) {
		// The size in bytes, which checkFullDisk compares with the destination volume's usable
		// space.
		return rootFolder.length();
	}

	@Override
	public boolean isBrowsable(File file) {
		return false;
	}

	@Override
	public String getFileVersion(File rootFolder) {
		return null;
	}

	@Override
	public String getLastModificationSoftwareVersion(File file) {
		return null;
	}

	@Override
	public String getCreationSoftwareVersion(File file) {
		return null;
	}

	@Override
	public Date getLastModificationDate(File file) {
		return null;
	}

	@Override
	public EnumFamilleAppType getFamilleAppType(File file) {
		return null;
	}
	
	@Override
	public Date getCreationDate(File file) {
		return null;
	}

	@Override
	public boolean isCorrupt(File file) {
		return false;
	}

}
