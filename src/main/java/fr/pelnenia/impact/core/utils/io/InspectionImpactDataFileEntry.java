/*
 * Gives lazy, cached access to the named entries of an inspection capture archive. These cover
 * acquisition data, analysis results, indication files and images, per-salvo/gate peak and echo
 * caches, and configuration files nested under the data entry. Each getter builds a
 * CaptureZipFileEntry once and keeps it until clear() drops the cached handles, which both
 * deletion methods call after rewriting the archive. Saving copies entries from a pre-save
 * temporary archive into this one, while save-as copies this archive's entries into a destination;
 * both first pull the illustration and screenshots from the originating application when one was
 * given. The class also answers version, platform, date and corruption queries, and recovers or
 * removes damaged entries.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.util.FullDiskException;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.VersionTools;
import fr.m2m.capture.review.CaptureReviewInformation;
import fr.m2m.capture.review.platform.EPlatformType;
import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.capture.review.recovery.Tools;
import fr.m2m.capture.zip.CaptureFileHeader;
import fr.m2m.capture.zip.CaptureZipConstants;
import fr.m2m.capture.zip.CaptureZipModel;
import fr.m2m.capture.zip.CaptureZipParameters;
import fr.m2m.hal.exceptions.HALFileAccessException;
import fr.m2m.resources.AcquisitionInfoProperties;
import fr.m2m.resources.CaptureZipFileEntry;
import fr.m2m.resources.IBuilderFramesListEntry;
import fr.m2m.resources.IEntry;

import java.io.File;
import java.io.IOException;
import java.nio.channels.SeekableByteChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Inspection variant of the data-file entry, relying on inherited helpers such as
 * getImpactDataFile, getCaptureZipParameters, getFileHeaders, getRootXmlEntry and the pre-save
 * temporary file.
 */
public class InspectionImpactDataFileEntry extends AImpactDataFileEntry implements IInspectionImpactDataFile {
	/**
	 * Application the inspection was opened from; null when built through the one- or two-argument
	 * constructors, in which case onSaveAndSaveAs copies nothing.
	 */
	private final IApplicationImpactDataFile applicationOrigin;

	/**
	 * The handles below are created on first request and reset by clear() (fields nulled, maps
	 * emptied), so a getter called after clear() builds a fresh handle.
	 */
	private IEntry dataEntry;
	private IEntry dataFramesEntry;
	/**
	 * Peak cache entries keyed by full entry name; shared by getDataPeaksEntry and
	 * getDataCacheEntries so both hand out the same instance for a given name.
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
	private IEntry indicationFolderEntry;
	private IEntry captureIndicationEntry;
	private IEntry captureIndicationXmlEntry;
	private IEntry captureIndicationCharaEntry;
	private IEntry pluginFolderEntry;

	private IBuilderFramesListEntry builderFramesListEntry;
	/**
	 * Indication image entries keyed by the Path folder/image-folder/name, whose string form is
	 * also used as the entry name.
	 */
	private HashMap<Path, IEntry> captureIndicationImageEntriesMap;
	private final IInspectionImpactDataFileOptions formatOptions;
	/**
	 * Result of the header scan in getDataCacheEntries; once set it is not rescanned until
	 * clear(), so peak entries added later are not listed before then.
	 */
	private IEntry[] dataPeaksEntries;
	private IEntry m2kConfigXmlEntry;
	private IEntry acquiInfoXmlEntry;
	private IEntry acqAdEntry;
	private IEntry acqDataEntry;
	private IEntry acqDescEntry;
	private IEntry acqDescXmlEntry;
	private IEntry acqGridEntry;
	private IEntry civaConfigEntry;

	/**
	 * Uses the default inspection format options from the factory singleton and no application
	 * origin.
	 */
	public InspectionImpactDataFileEntry(File file) {
		this(file, FormatOptionsFactory.getSingleton().createDefaultInspectionImpactDataFileOptions());
	}

	public InspectionImpactDataFileEntry(File file, IInspectionImpactDataFileOptions formatOptions) {
		this(null, file, formatOptions);
	}

	/**
	 * Main constructor that the other two delegate to.
	 */
	public InspectionImpactDataFileEntry(IApplicationImpactDataFile applicationOrigin, File file, IInspectionImpactDataFileOptions formatOptions) {
		super(file);
		this.applicationOrigin = applicationOrigin;
		this.formatOptions = formatOptions;
	}

	@Override
	protected void clear() {
		super.clear();
		dataEntry = null;
		dataFramesEntry = null;

		if (dataPeaksEntriesMap != null) {
			dataPeaksEntriesMap.clear();
		}

		if(dataHEchoEntriesMap != null) {
			dataHEchoEntriesMap.clear();
		}

		if(dataVEchoEntriesMap != null) {
			dataVEchoEntriesMap.clear();
		}

		if(captureIndicationImageEntriesMap != null) {
			captureIndicationImageEntriesMap.clear();
		}

		analyzeXmlEntry = null;
		jobDetailsEntry = null;
		acqInfoEntry = null;
		hardwareInfoEntry = null;
		plateformInfoEntry = null;

		dataFramesListEntry = null;

		indicationFolderEntry = null;
		captureIndicationEntry = null;
		captureIndicationXmlEntry = null;
		captureIndicationCharaEntry = null;
		pluginFolderEntry = null;
		mergeEntry = null;
		cleanupEntry = null;
		dataPeaksEntries = null;
		builderFramesListEntry = null;
		m2kConfigXmlEntry = null;
		acquiInfoXmlEntry = null;
		acqAdEntry = null;
		acqDataEntry = null;
		acqDescEntry = null;
		acqDescXmlEntry = null;
		acqGridEntry = null;
		civaConfigEntry = null;
	}

	@Override
	public IEntry getAnalyzeXmlEntry() {
		// Getters of this form build the handle from a fixed controller entry name and the
		// inherited zip parameters on the first call and return that same instance afterwards;
		// nothing here checks that the entry exists.
		if (analyzeXmlEntry == null) {
			analyzeXmlEntry = new CaptureZipFileEntry(getImpactDataFile(), InspectionImpactDataFileController.ANALYZE_FILENAME, getCaptureZipParameters());
		}
		return analyzeXmlEntry;
	}

	@Override
	public IEntry getJobDetailsEntry() {
		if (jobDetailsEntry == null) {
			jobDetailsEntry = new CaptureZipFileEntry(getImpactDataFile(), InspectionImpactDataFileController.JOB_DETAIL_FILENAME, getCaptureZipParameters());
		}
		return jobDetailsEntry;
	}

	@Override
	public IEntry getAcqInfoEntry() {
		if (acqInfoEntry == null) {
			acqInfoEntry = new CaptureZipFileEntry(getImpactDataFile(), InspectionImpactDataFileController.ACQ_INFO_FILENAME, getCaptureZipParameters());
		}
		return acqInfoEntry;
	}

	@Override
	public IEntry getHardwareInfoEntry() {
		if (hardwareInfoEntry == null) {
			hardwareInfoEntry = new CaptureZipFileEntry(getImpactDataFile(), InspectionImpactDataFileController.HARDWARE_INFO_FILENAME, getCaptureZipParameters());
		}
		return hardwareInfoEntry;
	}

	@Override
	public IEntry getPlateformInfoEntry() {
		if (plateformInfoEntry == null) {
			plateformInfoEntry = new CaptureZipFileEntry(getImpactDataFile(), InspectionImpactDataFileController.PLATEFORM_INFO_FILENAME, getCaptureZipParameters());
		}
		return plateformInfoEntry;
	}

	@Override
	public IEntry getDataFramesListEntry() {
		if (dataFramesListEntry == null) {
			dataFramesListEntry = new CaptureZipFileEntry(getImpactDataFile(), InspectionImpactDataFileController.DATA_FRAMES_LIST_FILENAME, getCaptureZipParameters());
		}
		return dataFramesListEntry;
	}

	@Override
	public IEntry getDataEntry() {
		if (dataEntry == null) {
			// Parameters come from buildCaptureZipParameters rather than from
			// getCaptureZipParameters, which the other getters use.
			CaptureZipParameters zip = buildCaptureZipParameters();
			zip.setEncryptFiles(false);  // the data entry is stored unencrypted
			dataEntry = new CaptureZipFileEntry(getImpactDataFile(), InspectionImpactDataFileController.DATA_FILENAME, zip);
		}
		return dataEntry;
	}

	@Override
	public IEntry getIndicationFolderEntry() {
		if (indicationFolderEntry == null) {
			indicationFolderEntry = new CaptureZipFileEntry(getImpactDataFile(), InspectionImpactDataFileController.INDICATION_FOLDERNAME, getCaptureZipParameters());
		}
		return indicationFolderEntry;
	}

	@Override
	public IEntry getCaptureIndicationFolderEntry() {
		if (captureIndicationEntry == null) {
			captureIndicationEntry = new CaptureZipFileEntry(getImpactDataFile(), InspectionImpactDataFileController.CAPTURE_INDICATION_FOLDERNAME, getCaptureZipParameters());
		}
		return captureIndicationEntry;
	}

	@Override
	public IEntry getCaptureIndicationImageEntry(String imageName) {
		// The map is created on first use; clear() later empties it but keeps the instance.
		if (captureIndicationImageEntriesMap == null) {
			captureIndicationImageEntriesMap = new HashMap<>();
		}
		// Key is CAPTURE_INDICATION_FOLDERNAME, CAPTURE_INDICATION_IMAGE_FOLDERNAME and imageName
		// joined with the platform separator; repeated calls with the same name return the cached
		// entry.
		Path key = Paths.get(InspectionImpactDataFileController.CAPTURE_INDICATION_FOLDERNAME, InspectionImpactDataFileController.CAPTURE_INDICATION_IMAGE_FOLDERNAME, imageName);
		IEntry entry = captureIndicationImageEntriesMap.get(key);
		if(entry == null) {
			entry = new CaptureZipFileEntry(getImpactDataFile(), key.toString(), getCaptureZipParameters());
			captureIndicationImageEntriesMap.put(key, entry);
		}
		return entry;
	}

	@Override
	public List<String> getCaptureIndicationImageNameList() {
		// Prefix to strip is the folder name, a separator, the image folder name and a separator.
		// For a header named folder/images/a plus the image suffix, the part left after that
		// prefix is a plus the suffix.
		String dir = InspectionImpactDataFileController.CAPTURE_INDICATION_FOLDERNAME + File.separator +
				InspectionImpactDataFileController.CAPTURE_INDICATION_IMAGE_FOLDERNAME + File.separator;
		int length = dir.length();

		List<String> indicationImgNameList = new ArrayList<>();
		// scan file names
		if(getImpactDataFile() != null) {
			List<CaptureFileHeader> fileHeaders = getFileHeaders();
			for (CaptureFileHeader header : fileHeaders){
				String name = header.getFileName();
				// Selection tests the indication folder prefix and the image suffix; the stripped
				// prefix length also covers the image subfolder and both separators.
				if (name.indexOf(InspectionImpactDataFileController.CAPTURE_INDICATION_FOLDERNAME) == 0
					&& name.endsWith(InspectionImpactDataFile.IMPACT_INDICATION_IMG_SUFFIX)) {
					indicationImgNameList.add(name.substring(length));
				}
			}
		}
		return indicationImgNameList;
	}

	@Override
	public IEntry getCaptureIndicationXmlEntry() {
		if (captureIndicationXmlEntry == null) {
			// Entry name is the indication folder joined with the XML file name using the platform
			// separator.
			String fileName = Paths.get(InspectionImpactDataFileController.CAPTURE_INDICATION_FOLDERNAME,
					InspectionImpactDataFileController.CAPTURE_INDICATION_FILENAME).toString();
			captureIndicationXmlEntry = new CaptureZipFileEntry(getImpactDataFile(), fileName, getCaptureZipParameters());
		}
		return captureIndicationXmlEntry;
	}

	@Override
	public IEntry getCaptureIndicationCharaEntry() {
		if (captureIndicationCharaEntry == null) {
			String fileName = Paths.get(InspectionImpactDataFileController.CAPTURE_INDICATION_FOLDERNAME,
					InspectionImpactDataFileController.CAPTURE_INDICATION_CHARA_FILENAME).toString();
			captureIndicationCharaEntry = new CaptureZipFileEntry(getImpactDataFile(), fileName, getCaptureZipParameters());
		}
		return captureIndicationCharaEntry;
	}

	@Override
	public IEntry getPluginFolderEntry() {
		if (pluginFolderEntry == null) {
			pluginFolderEntry = new CaptureZipFileEntry(getImpactDataFile(), InspectionImpactDataFileController.PLUGIN_FOLDERNAME, getCaptureZipParameters());
		}
		return pluginFolderEntry;
	}

	@Override
	public IEntry[] getDataCacheEntries() {
		// Headers are scanned only once; the array is cached until clear().
		if (dataPeaksEntries == null) {
			ArrayList<IEntry> entries = new ArrayList<>();
			if (getImpactDataFile() != null) {
				List<CaptureFileHeader> fileHeaders = getFileHeaders();
				for (CaptureFileHeader header : fileHeaders){
					String name = header.getFileName();
					// A header counts as a cache entry when its name begins with
					// DATA_PEAKS_PREFIX_FILENAME and ends with DATA_EXTENSION_FILENAME; entries
					// come from getDataPeaksEntry, so they are the same instances held in the peak
					// map.
					if (name.indexOf(InspectionImpactDataFileController.DATA_PEAKS_PREFIX_FILENAME) == 0
						&& name.endsWith(InspectionImpactDataFileController.DATA_EXTENSION_FILENAME)) {
						entries.add(getDataPeaksEntry(name));
					}
				}
			}
			// An archive with no matching headers, or no archive file at all, yields an empty
			// array rather than null.
			dataPeaksEntries = entries.toArray(new IEntry[entries.size()]);
		}
		return dataPeaksEntries;
	}

	public IEntry getDataPeaksEntry(int salvoId, int gateId) {
		// DATA_PEAKS_FILENAME is a format template filled with salvoId and then gateId; the
		// resulting name goes through the same map as lookups by name.
		String fileName = String.format(InspectionImpactDataFileController.DATA_PEAKS_FILENAME, salvoId, gateId);
		return getDataPeaksEntry(fileName);
	}

	@Override
	public IEntry getDataPeaksEntry(String dataPeaksFileName) {
		// A name not seen before gets a new entry, which is stored so later calls with that name
		// return the same instance.
		if (dataPeaksEntriesMap == null) {
			dataPeaksEntriesMap = new HashMap<>();
		}
		IEntry result = dataPeaksEntriesMap.get(dataPeaksFileName);
		if (result == null) {
			result = new CaptureZipFileEntry(getImpactDataFile(), dataPeaksFileName, getCaptureZipParameters());
			dataPeaksEntriesMap.put(dataPeaksFileName, result);
		}
		return result;
	}

	public IEntry getDataHEchoEntry(int salvoId, int gateId) {
		// Same scheme as the peak entries, using the DATA_HECHO_FILENAME template and its own map.
		String fileName = String.format(InspectionImpactDataFileController.DATA_HECHO_FILENAME, salvoId, gateId);
		return getDataHEchoEntry(fileName);
	}

	public IEntry getDataHEchoEntry(String dataHEchoFileName) {
		if (dataHEchoEntriesMap == null) {
			dataHEchoEntriesMap = new HashMap<>();
		}
		IEntry result = dataHEchoEntriesMap.get(dataHEchoFileName);
		if (result == null) {
			result = new CaptureZipFileEntry(getImpactDataFile(), dataHEchoFileName, getCaptureZipParameters());
			dataHEchoEntriesMap.put(dataHEchoFileName, result);
		}
		return result;
	}

	public IEntry getDataVEchoEntry(int salvoId, int gateId) {
		// Same scheme as the peak entries, using the DATA_VECHO_FILENAME template and its own map.
		String fileName = String.format(InspectionImpactDataFileController.DATA_VECHO_FILENAME, salvoId, gateId);
		return getDataVEchoEntry(fileName);
	}

	public IEntry getDataVEchoEntry(String dataVEchoFileName) {
		if (dataVEchoEntriesMap == null) {
			dataVEchoEntriesMap = new HashMap<>();
		}
		IEntry result = dataVEchoEntriesMap.get(dataVEchoFileName);
		if (result == null) {
			result = new CaptureZipFileEntry(getImpactDataFile(), dataVEchoFileName, getCaptureZipParameters());
			dataVEchoEntriesMap.put(dataVEchoFileName, result);
		}
		return result;
	}

	@Override
	public IEntry getDataFramesEntry() {
		if (dataFramesEntry == null) {
			dataFramesEntry = new CaptureZipFileEntry(getImpactDataFile(), InspectionImpactDataFileController.DATA_FRAMES_FILENAME, getCaptureZipParameters());
		}
		return dataFramesEntry;
	}

	@Override
	public IEntry getMergeEntry() {
		if (mergeEntry == null) {
			mergeEntry = new CaptureZipFileEntry(getImpactDataFile(), InspectionImpactDataFileController.MERGE_FILENAME, getCaptureZipParameters());
		}
		return mergeEntry;
	}

	@Override
	public IEntry getCleanUpEntry() {
		if (cleanupEntry == null) {
			cleanupEntry = new CaptureZipFileEntry(getImpactDataFile(), InspectionImpactDataFileController.CLEAN_UP_FILENAME, getCaptureZipParameters());
		}
		return cleanupEntry;
	}

	@Override
	public IBuilderFramesListEntry getBuilderFramesListEntry() {
		if (builderFramesListEntry == null) {
			// Wraps the data frames list entry; the wrapper is built once and reset by clear().
			builderFramesListEntry = new BuilderDataFramesListEntry(getDataFramesListEntry());
		}
		return builderFramesListEntry;
	}

	@Override
	public long lastModified() {
		// Modification time of the whole archive file rather than of any single entry.
		return getImpactDataFile().lastModified();
	}

	@Override
	protected IInspectionImpactDataFile getPreSaveTmpDataFileEntry() {
		// Wraps preSaveTmpFile with default options and no application origin, built once and then
		// reused.
		if (preSaveTmpDataFileEntry == null) {
			preSaveTmpDataFileEntry = new InspectionImpactDataFileEntry(preSaveTmpFile);
		}
		return (IInspectionImpactDataFile) preSaveTmpDataFileEntry;
	}

	@Override
	protected void onSave() throws IOException {
		// Order: the parent save runs first, then the illustration and screenshots from the
		// application origin, then the inspection entries listed below are copied from the
		// pre-save temporary archive into this one.
		super.onSave();
		onSaveAndSaveAs(this);

		// Copy files from tmp preSave file
		ImpactIOUtils.copyStreamIfExists(getPreSaveTmpDataFileEntry().getRootXmlEntry(), getRootXmlEntry());
		// Binary entry names come from the temporary archive, and each one is copied to the same
		// name here.
		for (Path entryName : getPreSaveTmpDataFileEntry().getBinaryEntryNames()) {
			ImpactIOUtils.copyStreamIfExists(getPreSaveTmpDataFileEntry().getBinaryEntry(entryName), getBinaryEntry(entryName));
		}
		ImpactIOUtils.copyStreamIfExists(getPreSaveTmpDataFileEntry().getDataEntry(), getDataEntry());
		ImpactIOUtils.copyStreamIfExists(getPreSaveTmpDataFileEntry().getM2KConfigXmlEntry(), getM2KConfigXmlEntry());
		ImpactIOUtils.copyStreamIfExists(getPreSaveTmpDataFileEntry().getCivaConfigEntry(), getCivaConfigEntry());
		ImpactIOUtils.copyStreamIfExists(getPreSaveTmpDataFileEntry().getAcquiInfoXmlEntry(), getAcquiInfoXmlEntry());
		ImpactIOUtils.copyStreamIfExists(getPreSaveTmpDataFileEntry().getAcqAdEntry(), getAcqAdEntry());
		ImpactIOUtils.copyStreamIfExists(getPreSaveTmpDataFileEntry().getAcqDataEntry(), getAcqDataEntry());
		ImpactIOUtils.copyStreamIfExists(getPreSaveTmpDataFileEntry().getAcqDescEntry(), getAcqDescEntry());
		ImpactIOUtils.copyStreamIfExists(getPreSaveTmpDataFileEntry().getAcqDescXmlEntry(), getAcqDescXmlEntry());
		ImpactIOUtils.copyStreamIfExists(getPreSaveTmpDataFileEntry().getAcqGridEntry(), getAcqGridEntry());
		ImpactIOUtils.copyStreamIfExists(getPreSaveTmpDataFileEntry().getDataFramesListEntry(), getDataFramesListEntry());
		ImpactIOUtils.copyStreamIfExists(getPreSaveTmpDataFileEntry().getDataFramesEntry(), getDataFramesEntry());
		// Cache entries are looked up by name in this archive's peak map, so each copied file
		// keeps its entry name.
		for (IEntry entry : getPreSaveTmpDataFileEntry().getDataCacheEntries()) {
			ImpactIOUtils.copyStreamIfExists(entry, getDataPeaksEntry(entry.getEntryName()));
		}
		ImpactIOUtils.copyStreamIfExists(getPreSaveTmpDataFileEntry().getAnalyzeXmlEntry(), getAnalyzeXmlEntry());
		ImpactIOUtils.copyStreamIfExists(getPreSaveTmpDataFileEntry().getAcqInfoEntry(), getAcqInfoEntry());
		ImpactIOUtils.copyStreamIfExists(getPreSaveTmpDataFileEntry().getHardwareInfoEntry(), getHardwareInfoEntry());
		ImpactIOUtils.copyStreamIfExists(getPreSaveTmpDataFileEntry().getPlateformInfoEntry(), getPlateformInfoEntry());
		ImpactIOUtils.copyStreamIfExists(getPreSaveTmpDataFileEntry().getMergeEntry(), getMergeEntry());
		ImpactIOUtils.copyStreamIfExists(getPreSaveTmpDataFileEntry().getCleanUpEntry(), getCleanUpEntry());
		ImpactIOUtils.copyStreamIfExists(getPreSaveTmpDataFileEntry().getCaptureIndicationXmlEntry(), getCaptureIndicationXmlEntry());
		ImpactIOUtils.copyStreamIfExists(getPreSaveTmpDataFileEntry().getCaptureIndicationCharaEntry(), getCaptureIndicationCharaEntry());
		// Image names are the ones found by scanning the temporary archive's headers.
		for (String imgName : getPreSaveTmpDataFileEntry().getCaptureIndicationImageNameList()) {
			ImpactIOUtils.copyStreamIfExists(getPreSaveTmpDataFileEntry().getCaptureIndicationImageEntry(imgName), getCaptureIndicationImageEntry(imgName));
		}
		for (String screenshotName : getPreSaveTmpDataFileEntry().getScreenshotNameList()) {
			ImpactIOUtils.copyStreamIfExists(getPreSaveTmpDataFileEntry().getScreenshotSubEntry(screenshotName), getScreenshotSubEntry(screenshotName));
		}
		ImpactIOUtils.copyStreamIfExists(getPreSaveTmpDataFileEntry().getPluginFolderEntry(), getPluginFolderEntry());
	}

	private void onSaveAndSaveAs(IInspectionImpactDataFile impactDataFileDst) throws IOException {
		// Nothing is copied when this entry was built without an application origin.
		if(applicationOrigin != null) {
			if(!impactDataFileDst.getIllustrationImageEntry().exists()) {
				// if exist, do not erase the image
				ImpactIOUtils.copyStreamIfExists(applicationOrigin.getIllustrationImageEntry(), impactDataFileDst.getIllustrationImageEntry());
			}
			// Screenshots, unlike the illustration, are copied without checking whether the
			// destination already has them.
			for (String screenshotName : applicationOrigin.getScreenshotNameList()) {
				ImpactIOUtils.copyStreamIfExists(applicationOrigin.getScreenshotSubEntry(screenshotName), impactDataFileDst.getScreenshotSubEntry(screenshotName));
			}
		}
	}

	/**
	 *
	 * @return a new InspectionImpactDataFileEntry for the given file
	 */
	@Override
	protected IImpactDataFile createImpactDataFile(File file) {
		// Built through the one-argument constructor, so the new entry has default format options
		// and no application origin.
		return new InspectionImpactDataFileEntry(file);
	}

	@Override
	protected void onSaveAs(IImpactDataFile impactDataFileDst) throws IOException {
		// Runs the parent save-as, then the application-origin copies, then copies this archive's
		// entries into the destination; here the root XML is copied last, whereas onSave copies it
		// first.
		super.onSaveAs(impactDataFileDst);
		// The cast requires the destination to be an inspection data file; any other type raises
		// ClassCastException.
		IInspectionImpactDataFile inspectionImpactDataFile = (IInspectionImpactDataFile) impactDataFileDst;
		onSaveAndSaveAs(inspectionImpactDataFile);

		// Copy files from this to impactDataFileDst
		ImpactIOUtils.copyStreamIfExists(getDataEntry(), inspectionImpactDataFile.getDataEntry());
		ImpactIOUtils.copyStreamIfExists(getM2KConfigXmlEntry(), inspectionImpactDataFile.getM2KConfigXmlEntry());
		ImpactIOUtils.copyStreamIfExists(getCivaConfigEntry(), inspectionImpactDataFile.getCivaConfigEntry());
		ImpactIOUtils.copyStreamIfExists(getAcquiInfoXmlEntry(), inspectionImpactDataFile.getAcquiInfoXmlEntry());
		ImpactIOUtils.copyStreamIfExists(getAcqAdEntry(), inspectionImpactDataFile.getAcqAdEntry());
		ImpactIOUtils.copyStreamIfExists(getAcqDataEntry(), inspectionImpactDataFile.getAcqDataEntry());
		ImpactIOUtils.copyStreamIfExists(getAcqDescEntry(), inspectionImpactDataFile.getAcqDescEntry());
		ImpactIOUtils.copyStreamIfExists(getAcqDescXmlEntry(), inspectionImpactDataFile.getAcqDescXmlEntry());
		ImpactIOUtils.copyStreamIfExists(getAcqGridEntry(), inspectionImpactDataFile.getAcqGridEntry());
		ImpactIOUtils.copyStreamIfExists(getDataFramesListEntry(), inspectionImpactDataFile.getDataFramesListEntry());
		ImpactIOUtils.copyStreamIfExists(getCleanUpEntry(), inspectionImpactDataFile.getCleanUpEntry());
		ImpactIOUtils.copyStreamIfExists(getDataFramesEntry(), inspectionImpactDataFile.getDataFramesEntry());
		for(IEntry entry : getDataCacheEntries()) {
			ImpactIOUtils.copyStreamIfExists(entry, inspectionImpactDataFile.getDataPeaksEntry(entry.getEntryName()));
		}
		ImpactIOUtils.copyStreamIfExists(getAnalyzeXmlEntry(), inspectionImpactDataFile.getAnalyzeXmlEntry());
		ImpactIOUtils.copyStreamIfExists(getAcqInfoEntry(), inspectionImpactDataFile.getAcqInfoEntry());
		ImpactIOUtils.copyStreamIfExists(getHardwareInfoEntry(), inspectionImpactDataFile.getHardwareInfoEntry());
		ImpactIOUtils.copyStreamIfExists(getPlateformInfoEntry(), inspectionImpactDataFile.getPlateformInfoEntry());
		// The whole capture indication folder entry is copied here, whereas onSave copies the
		// indication XML, the Chara file and the images one by one.
		ImpactIOUtils.copyStreamIfExists(getCaptureIndicationFolderEntry(), inspectionImpactDataFile.getCaptureIndicationFolderEntry());
		for (String screenshotName : getScreenshotNameList()) {
			ImpactIOUtils.copyStreamIfExists(getScreenshotSubEntry(screenshotName), inspectionImpactDataFile.getScreenshotSubEntry(screenshotName));
		}
		ImpactIOUtils.copyStreamIfExists(getPluginFolderEntry(), inspectionImpactDataFile.getPluginFolderEntry());

		for (Path entryName : getBinaryEntryNames()) {
			ImpactIOUtils.copyStreamIfExists(getBinaryEntry(entryName), inspectionImpactDataFile.getBinaryEntry(entryName));
		}
		ImpactIOUtils.copyStreamIfExists(getRootXmlEntry(), inspectionImpactDataFile.getRootXmlEntry());
	}

	@Override
	public boolean isIncompatibleAnalysisVersion() {
		// An invalid file, or one without analysis, is never reported as incompatible.
		if (!isValid()) {
			return false;
		}

		IEntry analyzeXmlEntry = getAnalyzeXmlEntry();
		if(analyzeXmlEntry == null || !analyzeXmlEntry.exists()) {
			// no analysis (no need to check version)
			return false;
		} else {
			// The version compared is the one written by the last analysis, not the creation
			// version.
			String softwareVersion = getLastModificationSoftwareVersion();
			if(softwareVersion == null) {
				return false;
			}
			VersionTools.VersionId fileVersionId = VersionTools.getSoftwareVersionId(softwareVersion);
			long softwareVersionId = CaptureReviewInformation.get().getCaptureSoftwareVersionId();
			// A file last modified by the same or an older software build is always accepted.
			if(fileVersionId.getId() <= softwareVersionId) {
				// file version is lower than application version
				return false;
			}
			VersionTools.VersionId swVId = VersionTools.createVersionId(softwareVersionId);
			// A newer file is still accepted only when major and minor match and both versions are
			// releases. Example: with the application at 2.3 release, a 2.3 release file with a
			// higher id is compatible, so the result is false; a 2.4 file, or a non-release 2.3
			// file, gives true.
			boolean isCompatible = fileVersionId.getMajor() == swVId.getMajor() &&
					fileVersionId.getMinor() == swVId.getMinor() &&
					fileVersionId.isRelease() && swVId.isRelease();
			return !isCompatible;

		}
	}

	@Override
	public boolean isLicenseAvailable(ILicenseTools licenseTools) {
		// Inspection files are accepted whatever license tools are passed.
		return true;
	}

	@Override
	protected boolean isIncompatiblePlatformEntry(EProductType captureProduct) {
		Impact impact = null;
		try {
			// Loads the model without binary payloads through the helper's cache; only the first
			// rafale of the calibration is inspected.
			impact = ModelImpactFileHelper.getSingleton().loadImpactNoBinariesWithCache(this);
			// Incompatible only on the MANTIS platform, and only when isBalayageATFM or isPWI
			// holds for that first rafale.
			if((captureProduct.getPlatformType() == EPlatformType.MANTIS) &&
					(ImpactTools.isBalayageATFM(impact.getCalibration().getRafales().getRafale().get(0)) ||
							ImpactTools.isPWI(impact.getCalibration().getRafales().getRafale().get(0)))) {
				return true;
			}
		} catch (IOException e) {
			// I/O failures surface as HALFileAccessException on the root XML entry.
			throw new HALFileAccessException(getRootXmlEntry(), e);
		}
		return false;

	}

	@Override
	public String getCreationSoftwareVersion() {
		try {
			return ModelImpactFileHelper.getSingleton().readInspectionCreationSoftwareVersion(this);
		} catch (IOException e) {
			throw new HALFileAccessException(getRootXmlEntry(), e);
		}
	}

	@Override
	public Date getCreationDate() {
		// Fallback chain: date stored in the model, then the acquisition info properties date,
		// then the archive's modification time.
		Date creationDate = null;
		try { // first check if the date is available in model
			creationDate = ModelImpactFileHelper.getSingleton().readInspectionCreationDate(this);

			if (creationDate == null) { // is not available in model, get creation date from acquisition
				AcquisitionInfoProperties acqInfo = new AcquisitionInfoProperties();
				// When the acquisition info entry is missing, the properties are not loaded and
				// getDate is read from the empty instance.
				if (getAcqInfoEntry().exists()) {
					acqInfo.load(getAcqInfoEntry());
				}
				creationDate = acqInfo.getDate();
			}
		} catch (IOException e) {
			// Read failures of either the model or the acquisition properties are reported against
			// the acquisition info entry.
			throw new HALFileAccessException(getAcqInfoEntry(), e);
		}
		if (creationDate == null) { // checked in model and not available get it with the lastModified tag
			IEntry dataEntry = getDataEntry();
			// The timestamp fallback is used only when at least one of the data, M2kConfig.xml or
			// acquiInfo.xml entries exists; otherwise the missing data entry is reported.
			if (!dataEntry.exists() && !getM2KConfigXmlEntry().exists() && !getAcquiInfoXmlEntry().exists()) {
				throw new HALFileAccessException(dataEntry);
			}
			creationDate = new Date(lastModified());
		}
		return creationDate;
	}

	@Override
	public Date getLastModificationDate() {
		Date lastModificationDate = null;
		// Null means either no analysis entry or an analysis whose date has not been written yet;
		// only read errors throw.
		IEntry analyzeFile = getAnalyzeXmlEntry();
		if (analyzeFile != null && analyzeFile.exists()) {

			try {
				lastModificationDate = ModelImpactFileHelper.getSingleton().readAnalysisLastModificationDate(analyzeFile);
				if (lastModificationDate == null) {
					return null; // Analysis folder exists but process not finished and date not set
				}
			} catch (IOException e) {
				throw new HALFileAccessException(analyzeFile, e);
			}
		} else {
			return null; // No analysis folder and no modification date
		}
		return lastModificationDate;
	}

	@Override
	public EnumFamilleAppType getFamilleAppType() {
		// Always throws for inspection files.
		throw new UnsupportedOperationException();
	}

	@Override
	public IBrowseFileController getBrowseFileController() {
		return InspectionImpactDataFileController.getSingleton();
	}

	@Override
	protected List<String> getExtensions() {
		// Current extension first, followed by the older accepted ones.
		return CollectionUtil.join(Collections.singletonList(InspectionImpactDataFileController.EXTENSION), InspectionImpactDataFileController.OLD_EXTENSIONS);
	}

	@Override
	protected boolean isCorrupt() {
		// Not corrupt only when the file is valid and at least one of the data entry, its
		// M2kConfig.xml or its acquiInfo.xml exists, the same test getCreationDate uses; an
		// invalid file always counts as corrupt.
		if (isValid()) {
			if (getDataEntry().exists()) {
				return false;
			}
			if (getM2KConfigXmlEntry().exists()) {
				return false;
			}
			if (getAcquiInfoXmlEntry().exists()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public IApplicationImpactDataFile convertToApplication(File file) throws IOException {
		// Always throws for inspection files.
		throw new UnsupportedOperationException();
	}

	@Override
	public TemporaryApplicationImpactDataFileEntry createTmpApplication(String temporaryApplicationFolder, String tempAppName) throws IOException {
		// Build tempImpactEntry
		File dst = new File(temporaryApplicationFolder, tempAppName);
		// Any previous file or folder at the destination is deleted first, so the temporary
		// application starts empty.
		if(dst.exists()) {
			ImpactIOUtils.deleteDirOrFile(dst);
		}
		TemporaryApplicationImpactDataFileEntry tempImpactDataFileEntry = new TemporaryApplicationImpactDataFileEntry(dst);

		// Copy files in the temporary application
		try {
			if (!dst.exists()) {
				// The destination file is created empty before entries are written into it.
				dst.createNewFile();
			}

			ImpactIOUtils.copyStreamIfExists(getIllustrationImageEntry(), tempImpactDataFileEntry.getIllustrationImageEntry());

			// Model, binaries and screenshots are copied only when this archive has a root XML;
			// the illustration is copied regardless.
			if (getRootXmlEntry().exists()) {
				ImpactIOUtils.copyStreamIfExists(getRootXmlEntry(), tempImpactDataFileEntry.getRootXmlEntry());
				for (Path entryName : getBinaryEntryNames()) {
					ImpactIOUtils.copyStreamIfExists(getBinaryEntry(entryName), tempImpactDataFileEntry.getBinaryEntry(entryName));
				}
				for (String screenshotName : getScreenshotNameList()) {
					ImpactIOUtils.copyStreamIfExists(getScreenshotSubEntry(screenshotName), tempImpactDataFileEntry.getScreenshotSubEntry(screenshotName));
				}
			}
		} catch (IOException e) {
			// Full-disk I/O failures keep their own exception type; any other I/O failure is
			// wrapped unchecked.
			if(FullDiskException.match(e)) {
				throw new FullDiskException(e);
			}
			throw new RuntimeException(e);
		}
		return tempImpactDataFileEntry;
	}

	@Override
	public boolean recover(Path corruptedPath, List<String> removeFromModel) {
		// Dispatches on which entry corruptedPath names. The result is true only when a repair or
		// removal was carried out, and any exception makes it false after the stack trace is
		// printed.
		boolean result = false;
		try {
			Path rootPath = getRootFolder().toPath();
			// The data entry is rewritten from its recoverable part: it is read into a temp file
			// and, if anything was recovered, the entry is deleted and the temp file is stored in
			// its place.
			if (getDataEntry().getEntryName().equals(corruptedPath.toString())) {
				// Extract datas
				// data.bin
				IEntry src = getDataEntry();
				Path dstPath = Files.createTempFile(null, null);
				File dst = dstPath.toFile();
				// recover the readable part of the data entry into the temporary file
				try (SeekableByteChannel channel = src.readBinary()) {
					Tools.recoverDataBinFile(channel, dst);
				}
				if (dst.exists()) {
					long dstLength = dst.length();
					// An empty recovery leaves the original entry untouched and only removes the
					// temp file.
					if (dstLength > 0) {
						// Erase and replace  data.bin file with the recovered file in the zip archive
						src.delete();
						ImpactIOUtils.copyStream(dst, src);
						result = true;
						Files.delete(dst.toPath());
					} else {
						// no valid data recovered, the temporary file is removed
						Files.delete(dst.toPath());
					}
				}
			} // Add here any other file recoveries needed
			else if (getJobDetailsEntry().getEntryName().equals(corruptedPath.toString())) {
				// Job details and analysis can be regenerated, so deleting the entry counts as
				// recovered.
				getJobDetailsEntry().delete();
				result = true;
			} else if (getAnalyzeXmlEntry().getEntryName().equals(corruptedPath.toString())) {
				getAnalyzeXmlEntry().delete();
				result = true;
			} else if (InspectionImpactDataFileController.getSingleton().isBinaryFile(corruptedPath.toFile())) {
				File binaryFile = rootPath.resolve(corruptedPath.getName(0)).toFile();
				String contentName;
				if (binaryFile.getName().endsWith("_raypaths")) {
					contentName = binaryFile.getName().substring(0, binaryFile.getName().length() - 9);
				} else if (binaryFile.getName().endsWith("_laws")) {
					contentName = binaryFile.getName().substring(0, binaryFile.getName().length() - 5);
				} else {
					contentName = binaryFile.getName();
				}
				removeFromModel.add(contentName);
				result = true;
			}
		} catch (Exception e) {
			// drop exception and return false
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public String getLastModificationSoftwareVersion() {
		// Null for no analysis and for an analysis whose version has not been written yet; read
		// errors throw HALFileAccessException.
		IEntry analyzeXmlEntry = getAnalyzeXmlEntry();
		if (analyzeXmlEntry == null || !analyzeXmlEntry.exists()) {
			return null; // no analyze then no modification version
		} else {
			try {
				String version = ModelImpactFileHelper.getSingleton().readAnalysisLastModificationSoftwareVersion(analyzeXmlEntry);
				if (version == null) {
					return null; // Analysis folder exists but process not finished and software version not set
				}
				return version;
			} catch (IOException e) {
				throw new HALFileAccessException(analyzeXmlEntry, e);
			}
		}
	}

	@Override
	public IEntry getM2KConfigXmlEntry() {
		if (m2kConfigXmlEntry == null) {
			// Nested under the data entry's name as a folder: data entry name, separator,
			// M2kConfig.xml.
			String path = getDataEntry().getEntryName() + File.separator + "M2kConfig.xml";
			m2kConfigXmlEntry = new CaptureZipFileEntry(getImpactDataFile(), path, getCaptureZipParameters());
		}
		return m2kConfigXmlEntry;
	}

	@Override
	public IEntry getAcquiInfoXmlEntry() {
		if (acquiInfoXmlEntry == null) {
			String path = getDataEntry().getEntryName() + File.separator + "acquiInfo.xml";
			acquiInfoXmlEntry = new CaptureZipFileEntry(getImpactDataFile(), path, getCaptureZipParameters());
		}
		return acquiInfoXmlEntry;
	}

	private String getAcqFilesPath() {
		// When M2kConfig.xml exists, the acquisition files sit in an acq_files subfolder of the
		// data entry, otherwise directly in it. Example with data entry name D:
		// D/acq_files/acq_ad.bin versus D/acq_ad.bin. The acq getters fix the path at their first
		// call, so it reflects the archive state at that moment until clear().
		if (getM2KConfigXmlEntry().exists()) {
			return getDataEntry().getEntryName() + File.separator + "acq_files" + File.separator;
		}
		return getDataEntry().getEntryName() + File.separator;
	}

	@Override
	public IEntry getAcqAdEntry() {
		if (acqAdEntry == null) {
			acqAdEntry = new CaptureZipFileEntry(getImpactDataFile(), getAcqFilesPath() + "acq_ad.bin", getCaptureZipParameters());
		}
		return acqAdEntry;
	}

	@Override
	public IEntry getAcqDataEntry() {
		if (acqDataEntry == null) {
			acqDataEntry = new CaptureZipFileEntry(getImpactDataFile(), getAcqFilesPath() + "acq_data.bin", getCaptureZipParameters());
		}
		return acqDataEntry;
	}

	@Override
	public IEntry getAcqDescEntry() {
		if (acqDescEntry == null) {
			acqDescEntry = new CaptureZipFileEntry(getImpactDataFile(), getAcqFilesPath() + "acq_desc.bin", getCaptureZipParameters());
		}
		return acqDescEntry;
	}

	@Override
	public IEntry getAcqDescXmlEntry() {
		if (acqDescXmlEntry == null) {
			acqDescXmlEntry = new CaptureZipFileEntry(getImpactDataFile(), getAcqFilesPath() + "acq_desc.xml", getCaptureZipParameters());
		}
		return acqDescXmlEntry;
	}

	@Override
	public IEntry getAcqGridEntry() {
		if (acqGridEntry == null) {
			acqGridEntry = new CaptureZipFileEntry(getImpactDataFile(), getAcqFilesPath() + "acq_grid.bin", getCaptureZipParameters());
		}
		return acqGridEntry;
	}

	@Override
	public IEntry getCivaConfigEntry() {
		if (civaConfigEntry == null) {
			// Path is D/M2kConfig_files/M2kConfig.xml for data entry name D, distinct from the
			// M2kConfig.xml directly under D.
			civaConfigEntry = new CaptureZipFileEntry(getImpactDataFile(), getCivaFolderPath() + "M2kConfig.xml", getCaptureZipParameters());
		}
		return civaConfigEntry;
	}

	private String getCivaFolderPath() {
		return getDataEntry().getEntryName() + File.separator + "M2kConfig_files" + File.separator;
	}

	@Override
	public void deleteAnalysisFiles() {
		// Collects the names of the existing analysis entries, then removes them in a single
		// archive rewrite.
		List<String> entriesToRemove = new ArrayList<>();
		if (getAnalyzeXmlEntry() != null && getAnalyzeXmlEntry().exists()) {
			entriesToRemove.add(getAnalyzeXmlEntry().getEntryName());
		}
		if (getJobDetailsEntry() != null && getJobDetailsEntry().exists()) {
			entriesToRemove.add(getJobDetailsEntry().getEntryName());
		}
		// Screenshots are added by their list name rather than through getEntryName.
		for (String screenshotName : getScreenshotNameList()) {
			if (getScreenshotSubEntry(screenshotName).exists()) {
				entriesToRemove.add(screenshotName);
			}
		}
		if (getCaptureIndicationFolderEntry() != null && getCaptureIndicationFolderEntry().exists()) {
			entriesToRemove.add(getCaptureIndicationFolderEntry().getEntryName());
		}
		if (getCaptureIndicationXmlEntry() != null && getCaptureIndicationXmlEntry().exists()) {
			entriesToRemove.add(getCaptureIndicationXmlEntry().getEntryName());
		}
		if (getCaptureIndicationCharaEntry() != null && getCaptureIndicationCharaEntry().exists()) {
			entriesToRemove.add(getCaptureIndicationCharaEntry().getEntryName());
		}
		for (String name : getCaptureIndicationImageNameList()) {
			if (getCaptureIndicationImageEntry(name).exists()) {
				entriesToRemove.add(getCaptureIndicationImageEntry(name).getEntryName());
			}
		}
		// Cache entries come from the cached header scan in getDataCacheEntries.
		if (getDataCacheEntries() !=null && getDataCacheEntries().length >0) {
			for (IEntry entry : getDataCacheEntries()) {
				if (entry.exists()) {
					entriesToRemove.add(entry.getEntryName());
				}
			}
		}
		// Nothing is rewritten when no analysis entry exists.
		if (!entriesToRemove.isEmpty()) {
			try {
				CaptureZipModel zModel = ImpactIOUtils.getCaptureZipModel(getImpactDataFile(), CaptureZipConstants.zipConfig);
				// Without a zip model nothing is deleted and the cached handles are kept; after a
				// deletion, clear() drops handles that may point at removed entries.
				if(zModel != null) {
					ImpactIOUtils.deleteEntries(getImpactDataFile(), zModel, entriesToRemove);
					// reset the cached entries
					clear();
				}
			} catch (IOException e) {
				// I/O failures while reading the model or deleting entries are rethrown unchecked.
				throw new RuntimeException(e);
			}
		}
	}

	@Override
	public void deleteCacheFiles() {
		// Same deletion flow as deleteAnalysisFiles, limited to the peak cache entries found by
		// the header scan.
		List<String> entriesToRemove = new ArrayList<>();
		if (getDataCacheEntries() !=null && getDataCacheEntries().length >0) {
			for (IEntry entry : getDataCacheEntries()) {
				if (entry.exists()) {
					entriesToRemove.add(entry.getEntryName());
				}
			}
		}
		if (!entriesToRemove.isEmpty()) {
			try {
				CaptureZipModel zModel = ImpactIOUtils.getCaptureZipModel(getImpactDataFile(), CaptureZipConstants.zipConfig);
				if(zModel != null) {
					ImpactIOUtils.deleteEntries(getImpactDataFile(), zModel, entriesToRemove);
					// reset the cached entries
					clear();
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}


	}

}
