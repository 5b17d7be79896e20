/*
 * Describes the on-disk layout of an inspection acquisition folder and answers questions about it:
 * where each component file lives, whether the folder is valid or corrupt, when it was created or
 * last analysed, and whether its analysis version or platform clash with the running software.
 * Most path getters only build File objects from the root folder and the name constants set in the
 * static block. Date and version getters read metadata through ModelImpactFileHelper and wrap
 * IOExceptions in HALFileAccessException. A single lazily created instance hands the current and
 * old extensions to the base class constructor.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.VersionTools;
import fr.m2m.capture.review.CaptureReviewInformation;
import fr.m2m.capture.review.platform.EPlatformType;
import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.hal.exceptions.HALFileAccessException;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class InspectionImpactDataFileController extends AImpactDataFileController {
   /**
    * Extension of the older naming; it reaches the base class only through OLD_EXTENSIONS.
    */
   public static String INSPECTION_EXTENSION_GEKKO_ACQ = ".gekko_acq";
   public static String INSPECTION_EXTENSION_CAPTURE_ACQ = ".capture_acq";
   /**
    * Assigned in the static block, which finishes during class initialization, so it is already
    * set when getSingleton first builds the instance and passes it to the base constructor.
    */
   public static String EXTENSION;
   public static List<String> OLD_EXTENSIONS;
   public static final String ICON_FILENAME = "inspection_file.png";
   public static String DATA_FILENAME;
   public static String DATA_EXTENSION_FILENAME;
   /**
    * getDataCacheFiles matches names on this prefix, so it must stay the start of
    * DATA_PEAKS_FILENAME.
    */
   public static String DATA_PEAKS_PREFIX_FILENAME;
   /**
    * Format pattern taking salvo and gate ids, e.g. salvo 2 and gate 5 give data_peaks_2_5.bin.
    */
   public static String DATA_PEAKS_FILENAME;
   /**
    * Private prefix read in this class only by getDataCacheFiles and the pattern below.
    */
   private static String DATA_HECHO_PREFIX_FILENAME;
   public static String DATA_HECHO_FILENAME;
   private static String DATA_VECHO_PREFIX_FILENAME;
   public static String DATA_VECHO_FILENAME;
   public static String DATA_FRAMES_FILENAME;
   public static String ANALYZE_FILENAME;
   public static String ACQ_INFO_FILENAME;
   public static String HARDWARE_INFO_FILENAME;
   public static String PLATEFORM_INFO_FILENAME;
   public static String JOB_DETAIL_FILENAME;
   public static String INDICATION_FOLDERNAME;
   public static String CAPTURE_INDICATION_FOLDERNAME;
   public static String CAPTURE_INDICATION_IMAGE_FOLDERNAME;
   public static String CAPTURE_INDICATION_FILENAME;
   public static String CAPTURE_INDICATION_CHARA_FILENAME;
   public static String PLUGIN_FOLDERNAME;
   public static String MERGE_FILENAME;
   public static String DATA_FRAMES_LIST_FILENAME;
   public static String CLEAN_UP_FILENAME;
   private static InspectionImpactDataFileController SINGLETON;

   public static InspectionImpactDataFileController getSingleton() {
      if (SINGLETON == null) {
         SINGLETON = new InspectionImpactDataFileController();
      }

      return SINGLETON;
   }

   private InspectionImpactDataFileController() {
      super(EXTENSION, OLD_EXTENSIONS);
   }

   @Override
   public IImpactDataFile getImpactDataFileFrom(File file) {
      if (file.isDirectory()) {
         return new InspectionImpactDataFile(file);
      }
      return new InspectionImpactDataFileEntry(file);
   }


   /**
    * Passes the default inspection format options, which getName(File, IFormatOptions) ignores, so
    * the result is the undecorated name.
    */
   public String getName(File rootFolder) {
      return getName(rootFolder, FormatOptionsFactory.getSingleton().createDefaultInspectionImpactDataFileOptions());
   }

   /**
    * Searches depth first: a valid item is collected and not searched inside, while an invalid
    * directory is descended into, so acquisitions nested at any depth are found. Returns null for
    * a null or non-directory argument, and a directory that cannot be listed contributes nothing.
    */
   public List<IInspectionImpactDataFile> getInspectionImpactDataFiles(File file) {
      if (file != null && file.isDirectory()) {
         List<IInspectionImpactDataFile> result = new ArrayList<>();
         File[] files = file.listFiles();
         if(files!=null) {
            for (File f : files) {
               if (isValid(f)) {
                  if (f.isDirectory()) {
                     result.add(new InspectionImpactDataFile(f));
                  } else {
                     result.add(new InspectionImpactDataFileEntry(f));
                  }
               } else if (f.isDirectory()) {
                  result.addAll(this.getInspectionImpactDataFiles(f));
               }
            }
         }

         return result;
      } else {
         return null;
      }
   }

   /**
    * Tries three sources in turn: the creation date stored in the model, then the date in
    * acquisitionInfo.properties when that file exists, then the data file's modification time.
    * Throws HALFileAccessException when the first two give nothing and the data file is missing.
    */
   public final Date getCreationDate(File rootFolder) {
      Date creationDate = null;

      try {
         creationDate = ModelImpactFileHelper.getSingleton().readInspectionCreationDate(this.getRootFile(rootFolder));
         if (creationDate == null) {
            AcquisitionInfoProperties acqInfo = new AcquisitionInfoProperties();
            if (this.getAcqInfoFile(rootFolder).exists()) {
               acqInfo.load(this.getAcqInfoFile(rootFolder));
            }

            creationDate = acqInfo.getDate();
         }
      } catch (IOException e) {
         // Any read failure in this block, including one from the model helper, is reported
         // against the acquisition info file.
         throw new HALFileAccessException(this.getAcqInfoFile(rootFolder), e);
      }

      if (creationDate == null) {
         File dataFile = this.getDataFile(rootFolder);
         if (!dataFile.exists()) {
            throw new HALFileAccessException(dataFile);
         }

         creationDate = new Date(dataFile.lastModified());
      }

      return creationDate;
   }

   /**
    * Returns null when analyze.xml is absent or holds no date; a read failure is wrapped with the
    * analyze file.
    */
   public final Date getLastModificationDate(File rootFolder) {
      Date lastModificationDate = null;
      File analyzeFile = this.getAnalyzeFile(rootFolder);
      if (analyzeFile != null && analyzeFile.exists()) {
         try {
            lastModificationDate = ModelImpactFileHelper.getSingleton().readAnalysisLastModificationDate(analyzeFile);
         } catch (IOException e) {
            throw new HALFileAccessException(analyzeFile, e);
         }

         if (lastModificationDate == null) {
            return null;
         }
      }

      return lastModificationDate;
   }

   /**
    * The options are not used; every name comes back undecorated.
    */
   public String getName(File rootFolder, IFormatOptions _options) {
      return this.getNameWithoutDecoration(rootFolder);
   }

   /**
    * Also serves as the parent path for the config and acq_files getters below, e.g.
    * root/data.bin/acq_files/acq_ad.bin.
    */
   public File getDataFile(File rootFolder) {
      return new File(rootFolder, DATA_FILENAME);
   }

   public File getM2kConfigFile(File rootFolder) {
      return new File(this.getDataFile(rootFolder), "M2kConfig.xml");
   }

   public File getCivaConfigFile(File rootFolder) {
      return new File(this.getDataFile(rootFolder), "M2kConfig_files" + File.separator + "M2kConfig.xml");
   }

   private File getAcqFilesDirectory(File rootFolder) {
      return new File(this.getDataFile(rootFolder), "acq_files");
   }

   public File getAcqAdFile(File rootFolder) {
      return new File(this.getAcqFilesDirectory(rootFolder), "acq_ad.bin");
   }

   public File getAcqDataFile(File rootFolder) {
      return new File(this.getAcqFilesDirectory(rootFolder), "acq_data.bin");
   }

   public File getAcqDescFile(File rootFolder) {
      return new File(this.getAcqFilesDirectory(rootFolder), "acq_desc.bin");
   }

   public File getAcqDescXmlFile(File rootFolder) {
      return new File(this.getAcqFilesDirectory(rootFolder), "acq_desc.xml");
   }

   public File getAcqGridFile(File rootFolder) {
      return new File(this.getAcqFilesDirectory(rootFolder), "acq_grid.bin");
   }

   public File getDataFramesListFile(File rootFolder) {
      return new File(rootFolder, DATA_FRAMES_LIST_FILENAME);
   }

   public File getDataFrameFile(File rootFolder) {
      return new File(rootFolder, DATA_FRAMES_FILENAME);
   }

   public File getDataPeaksFile(File rootFolder, int salvoId, int gateId) {
      String name = String.format(DATA_PEAKS_FILENAME, salvoId, gateId);
      return new File(rootFolder, name);
   }

   public File getDataHEchoFile(File rootFolder, int salvoId, int gateId) {
      String name = String.format(DATA_HECHO_FILENAME, salvoId, gateId);
      return new File(rootFolder, name);
   }

   public File getDataVEchoFile(File rootFolder, int salvoId, int gateId) {
      String name = String.format(DATA_VECHO_FILENAME, salvoId, gateId);
      return new File(rootFolder, name);
   }

   /**
    * Collects the peaks, hecho and vecho cache files directly in the folder: a name qualifies when
    * one of the prefixes starts it and it ends with .bin, so data_hecho_1_0.bin matches while
    * data.bin and data_frames.bin do not. File.listFiles returns null when the folder cannot be
    * listed.
    */
   public File[] getDataCacheFiles(File rootFolder) {
      File[] files = rootFolder.listFiles(new FilenameFilter() {
         public boolean accept(File dir, String name) {
            return (name.indexOf(InspectionImpactDataFileController.DATA_PEAKS_PREFIX_FILENAME) == 0 || name.indexOf(InspectionImpactDataFileController.DATA_HECHO_PREFIX_FILENAME) == 0 || name.indexOf(InspectionImpactDataFileController.DATA_VECHO_PREFIX_FILENAME) == 0) && name.endsWith(InspectionImpactDataFileController.DATA_EXTENSION_FILENAME);
         }
      });
      return files;
   }

   public File getAnalyzeFile(File rootFolder) {
      return new File(rootFolder, ANALYZE_FILENAME);
   }

   public File getJobDetailFile(File rootFolder) {
      return new File(rootFolder, JOB_DETAIL_FILENAME);
   }

   public File getAcqInfoFile(File rootFolder) {
      return new File(rootFolder, ACQ_INFO_FILENAME);
   }

   public File getHardwareInfoFile(File rootFolder) {
      return new File(rootFolder, HARDWARE_INFO_FILENAME);
   }

   public File getPlateformInfoFile(File rootFolder) {
      return new File(rootFolder, PLATEFORM_INFO_FILENAME);
   }

   public File getIndicationFolder(File rootFolder) {
      return new File(rootFolder, INDICATION_FOLDERNAME);
   }

   public File getCaptureIndicationFolder(File rootFolder) {
      return new File(rootFolder, CAPTURE_INDICATION_FOLDERNAME);
   }

   public File getCaptureIndicationImageFolder(File rootFolder) {
      return new File(this.getCaptureIndicationFolder(rootFolder), CAPTURE_INDICATION_IMAGE_FOLDERNAME);
   }

   public File getCaptureIndicationFile(File rootFolder) {
      return new File(this.getCaptureIndicationFolder(rootFolder), CAPTURE_INDICATION_FILENAME);
   }

   public File getCaptureIndicationCharaFile(File rootFolder) {
      return new File(this.getCaptureIndicationFolder(rootFolder), CAPTURE_INDICATION_CHARA_FILENAME);
   }

   public File getPluginFolder(File rootFolder) {
      return new File(rootFolder, PLUGIN_FOLDERNAME);
   }

   /**
    * Always true for inspection files, whatever the tools or folder.
    */
   public boolean isLicenseAvailable(ILicenseTools licenseTools, File rootFolder) {
      return true;
   }

   /**
    * Incompatible only on a MANTIS platform and only when ImpactTools.isBalayageATFM or isPWI
    * accepts the first rafale of the calibration; the model is loaded without binaries through the
    * helper's cache.
    */
   public boolean isIncompatiblePlatform(EProductType captureProduct, File rootFolder) {
      Impact impact = null;

      try {
         impact = ModelImpactFileHelper.getSingleton().loadImpactNoBinariesWithCache(this.getRootFile(rootFolder));
         return captureProduct.getPlatformType() == EPlatformType.MANTIS && (ImpactTools.isBalayageATFM(impact.getCalibration().getRafales().getRafale().get(0)) || ImpactTools.isPWI(impact.getCalibration().getRafales().getRafale().get(0)));
      } catch (IOException e) {
         throw new HALFileAccessException(this.getRootFile(rootFolder), e);
      }
   }

   /**
    * Null when analyze.xml is missing or records no version.
    */
   public String getLastModificationSoftwareVersion(File rootFolder) {
      File analyzeFile = this.getAnalyzeFile(rootFolder);
      if (analyzeFile != null && analyzeFile.exists()) {
         try {
            String version = ModelImpactFileHelper.getSingleton().readAnalysisLastModificationSoftwareVersion(analyzeFile);
            if (version == null) {
               return null;
            }

            return version;
         } catch (IOException e) {
            throw new HALFileAccessException(analyzeFile, e);
         }
      } else {
         return null;
      }
   }

   public String getCreationSoftwareVersion(File rootFolder) {
      try {
         return ModelImpactFileHelper.getSingleton().readInspectionCreationSoftwareVersion(this.getRootFile(rootFolder));
      } catch (IOException e) {
         throw new HALFileAccessException(this.getRootFile(rootFolder), e);
      }
   }

   /**
    * A null or missing folder is invalid; otherwise the result is left entirely to
    * isValidExtension, with no look at the content.
    */
   public boolean isValid(File rootFolder) {
      return rootFolder != null && rootFolder.exists() ? this.isValidExtension(rootFolder) : false;
   }

   /**
    * An invalid folder is never reported corrupt; a valid one is corrupt when the base check says
    * so or data.bin is missing.
    */
   public boolean isCorrupt(File rootFolder) {
      return !this.isValid(rootFolder) ? false : super.isCorrupt(rootFolder) || !this.getDataFile(rootFolder).exists();
   }

   public File getMergeFile(File rootFolder) {
      return new File(rootFolder, MERGE_FILENAME);
   }

   /**
    * Null for an invalid folder or one with no recorded creation version; otherwise the creation
    * software version.
    */
   public String getFileVersion(File rootFolder) {
      if (!this.isValid(rootFolder)) {
         return null;
      } else {
         String softwareVersion = this.getCreationSoftwareVersion(rootFolder);
         if (softwareVersion == null) {
            return null;
         } else {
            return softwareVersion;
         }
      }
   }

   /**
    * Decides whether the running software may open an analysis saved by another version. No
    * analyze file, no recorded version, or a file version id not above the running id all mean
    * compatible. A newer file is still accepted when major and minor match and both are release
    * builds, so only a newer minor or major, or a newer non-release build, is refused.
    */
   public boolean isIncompatibleAnalysisVersion(File rootFolder) {
      if (!this.isValid(rootFolder)) {
         return false;
      } else {
         File analyzeFile = this.getAnalyzeFile(rootFolder);
         if (analyzeFile != null && analyzeFile.exists()) {
            String softwareVersion = this.getLastModificationSoftwareVersion(rootFolder);
            if (softwareVersion == null) {
               return false;
            } else {
               VersionTools.VersionId fileVersionId = VersionTools.getSoftwareVersionId(softwareVersion);
               long softwareVersionId = CaptureReviewInformation.get().getCaptureSoftwareVersionId();
               if (fileVersionId.getId() <= softwareVersionId) {
                  return false;
               } else {
                  VersionTools.VersionId swVId = VersionTools.createVersionId(softwareVersionId);
                  boolean isCompatible = fileVersionId.getMajor() == swVId.getMajor() && fileVersionId.getMinor() == swVId.getMinor() && fileVersionId.isRelease() && swVId.isRelease();
                  return !isCompatible;
               }
            }
         } else {
            return false;
         }
      }
   }

   public File getCleanUpFile(File rootFolder) {
      return new File(rootFolder, CLEAN_UP_FILENAME);
   }

   /**
    * Lists only direct children whose extension is valid; returns an empty list, never null, when
    * nothing matches or the path is not a directory, and a non-empty result is fixed-size.
    */
   public List<File> getFileList(File directory) {
      if (directory != null && directory.isDirectory()) {
         File[] files = directory.listFiles(new FileFilter() {
            public boolean accept(File file) {
               return InspectionImpactDataFileController.this.isValidExtension(file);
            }
         });
         return files != null && files.length != 0 ? Arrays.asList(files) : Collections.emptyList();
      } else {
         return Collections.emptyList();
      }
   }

   /**
    * Checks disk space before writing, then names the copy from the source's undecorated name plus
    * the default extension, so the copy takes the default extension whatever the source's was. An
    * existing destination is deleted when override is set; otherwise FileAlreadyExistsException is
    * thrown before any change.
    */
   public File copy(File file, File dstDirectory, boolean override) throws IOException {
      this.checkFullDisk(file, dstDirectory);
      File fileDst = new File(dstDirectory, this.getNameWithoutDecoration(file) + this.getDefaultExtension());
      if (fileDst.exists()) {
         if (!override) {
            throw new FileAlreadyExistsException(fileDst.getName());
         }

         ImpactIOUtils.deleteDirOrFile(fileDst);
      }

      // A folder is written out through InspectionImpactDataFile.saveAs; a single file goes
      // through Files.copy, which fails if the destination exists, hence the earlier delete.
      if (file.isDirectory()) {
         InspectionImpactDataFile impactDataFileSrc = new InspectionImpactDataFile(file);
         impactDataFileSrc.saveAs(fileDst.getAbsolutePath());
      } else {
         Files.copy(file.toPath(), fileDst.toPath());
      }

      return fileDst;
   }

   static {
      // Runs once at class initialization, after the two extension fields above are initialized in
      // declaration order, so these assignments can refer to them.
      EXTENSION = INSPECTION_EXTENSION_CAPTURE_ACQ;
      OLD_EXTENSIONS = Arrays.asList(INSPECTION_EXTENSION_GEKKO_ACQ);
      DATA_FILENAME = "data.bin";
      DATA_EXTENSION_FILENAME = ".bin";
      DATA_PEAKS_PREFIX_FILENAME = "data_peaks_";
      // Built from the prefix so pattern and prefix always agree; the first %d takes the salvo id
      // and the second the gate id.
      DATA_PEAKS_FILENAME = DATA_PEAKS_PREFIX_FILENAME + "%d_%d" + DATA_EXTENSION_FILENAME;
      DATA_HECHO_PREFIX_FILENAME = "data_hecho_";
      DATA_HECHO_FILENAME = DATA_HECHO_PREFIX_FILENAME + "%d_%d" + DATA_EXTENSION_FILENAME;
      DATA_VECHO_PREFIX_FILENAME = "data_vecho_";
      DATA_VECHO_FILENAME = DATA_VECHO_PREFIX_FILENAME + "%d_%d" + DATA_EXTENSION_FILENAME;
      DATA_FRAMES_FILENAME = "data_frames.bin";
      ANALYZE_FILENAME = "analyze.xml";
      ACQ_INFO_FILENAME = "acquisitionInfo.properties";
      HARDWARE_INFO_FILENAME = "hardwareInfo.properties";
      PLATEFORM_INFO_FILENAME = "plateformInfo.properties";
      JOB_DETAIL_FILENAME = "jobDetails.xml";
      INDICATION_FOLDERNAME = "indications";
      CAPTURE_INDICATION_FOLDERNAME = "indications_v1";
      CAPTURE_INDICATION_IMAGE_FOLDERNAME = "images";
      CAPTURE_INDICATION_FILENAME = "indications.xml";
      CAPTURE_INDICATION_CHARA_FILENAME = "characteristics.xml";
      PLUGIN_FOLDERNAME = "plugin";
      MERGE_FILENAME = "merge.xml";
      DATA_FRAMES_LIST_FILENAME = "data_frames_list.bin";
      CLEAN_UP_FILENAME = "cleanup.xml";
   }
}
