/*
 * Entry point for reviewing capture data: it reports version strings, opens acquisition and
 * palette files, and checks or repairs acquisitions. Every acquisition call first probes the file
 * with AcquireAcquisition.check and falls back to AcquisitionImpl.check, so the first reader whose
 * status is not UNKNOWN_FILE handles the file. Palettes are loaded through the shared
 * ModelImpactFileHelper, which the constructor initializes, and are wrapped according to their
 * color mode.
 */
package fr.m2m.capture.review;

import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.VersionTools;
import fr.m2m.acquire.captureapi.AcquireAcquisition;
import fr.m2m.capture.review.adapter.CaptureReviewAdapterFactory;
import fr.m2m.capture.review.colorMap.IColorMap;

import java.io.File;
import java.io.IOException;

public class CaptureReviewAPI implements ICaptureReviewAPI {
	
	public CaptureReviewAPI() {
		// Sets up the shared helper with this package's adapter factory; openPalette later fetches
		// that same helper through getSingleton.
		ModelImpactFileHelper.initialization(new CaptureReviewAdapterFactory());
	}
	
	@Override
	public String getCaptureReviewApiVersion() {
		return CaptureReviewInformation.get().getCaptureReviewApiVersion();
	}
	
	@Override
	public String getCaptureSoftwareVersion() {
		return CaptureReviewInformation.get().getCaptureSoftwareVersion();
	}
	
	@Override
	public String getReleaseDate() {
		return CaptureReviewInformation.get().getReleaseDate();
	}
	
	@Override
	public String getAcquisitionSoftwareVersion(File acqFile) {
		if (AcquireAcquisition.check(acqFile)!=EAcquisitionStatus.UNKNOWN_FILE) {
			return AcquireAcquisition.readSoftwareVersion(acqFile);
		} else if (AcquisitionImpl.check(acqFile)!=EAcquisitionStatus.UNKNOWN_FILE) {
			return AcquisitionImpl.readSoftwareVersion(acqFile);
		}
		// Neither reader recognizes the file, so a fixed text is returned instead of null.
		return "Unknown";
	}
	
	@Override
	public int compareSoftwareVersion(String version1, String version2) {
		return VersionTools.compare(version1, version2);
	}
	
	@Override
	public IAcquisition openAcquisition(File acqFile) throws IOException {
		if (AcquireAcquisition.check(acqFile)!=EAcquisitionStatus.UNKNOWN_FILE) {
			return new AcquireAcquisition(acqFile);
		} else if (AcquisitionImpl.check(acqFile)!=EAcquisitionStatus.UNKNOWN_FILE) {
			return new AcquisitionImpl(acqFile);
		}
		// An unrecognized file yields null rather than an exception, so callers must test the
		// result.
		return null;
	}
	
	@Override
	public IColorMap openPalette(File capturePalFile) {
		IColorMap resultMap = null;
		try {
			ModelImpactFileHelper mifh = ModelImpactFileHelper.getSingleton();
			// A null palette, or a color mode other than DISCRETE or GRADIENT, leaves the result
			// null; an IOException from loading is rethrown unchecked.
			ColorMap palette = mifh.load(ColorMap.class, capturePalFile);
			
			if(palette != null) {
				switch (palette.getColorMode()) {
				case DISCRETE:
					resultMap = new DiscreteColorMapImpl(palette);
					break;
				case GRADIENT:
					resultMap = new LinearColorMapImpl(palette);
					break;
				default:
					break;
				}
				
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return resultMap;
	}
	
	@Override
	public EAcquisitionStatus checkAcquisition(File acqFile) {
		EAcquisitionStatus acqStatus = AcquireAcquisition.check(acqFile);
		if (acqStatus!=EAcquisitionStatus.UNKNOWN_FILE) {
			return acqStatus;
		}
		acqStatus = AcquisitionImpl.check(acqFile);
		if (acqStatus!=EAcquisitionStatus.UNKNOWN_FILE) {
			return acqStatus;
		}
		return EAcquisitionStatus.UNKNOWN_FILE;
	}
	
	@Override
	public boolean repairAcquisition(File acqFile) {
		if (AcquireAcquisition.check(acqFile)!=EAcquisitionStatus.UNKNOWN_FILE) {
			return AcquireAcquisition.repair(acqFile);
		} else if (AcquisitionImpl.check(acqFile)!=EAcquisitionStatus.UNKNOWN_FILE) {
			return AcquisitionImpl.repair(acqFile);
		}
		// No reader claims the file, so no repair is attempted and false is returned.
		return false;
	}
}
