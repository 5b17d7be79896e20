/*
 * Holds the fixed version strings of the software and its review API, plus a release date, in a
 * single instance built when the class loads. Each version string is turned into a numeric id
 * once, in the constructor, so callers can read the number without parsing the string again.
 */
package fr.m2m.capture.review;

import fr.pelnenia.impact.util.VersionTools;

public class CaptureReviewInformation {

	// The version of the current software
	private final String captureSoftwareVersion = "5.1";
	// The version of the current API.
	private final String captureReviewApiVersion = "1.9";
	// The date of the current release
	private final String releaseDate = "18-12-2025";
	
	private final long captureSoftwareVersionId;
	private final long captureReviewApiVersionId;

	/**
	 * Private, so INSTANCE is the only object. The ids can read the version strings here because
	 * field initialisers run before the constructor body.
	 */
	private CaptureReviewInformation() {
		captureSoftwareVersionId = VersionTools.getSoftwareVersionValue(captureSoftwareVersion);
		captureReviewApiVersionId = VersionTools.getSoftwareVersionValue(captureReviewApiVersion);
	}

	/**
	 * Built during static initialisation, so get() never returns null and needs no locking.
	 */
	private static final CaptureReviewInformation INSTANCE = new CaptureReviewInformation();
	
	public static CaptureReviewInformation get() {
		return INSTANCE;
	}
	public final String getCaptureSoftwareVersion() {
		return captureSoftwareVersion;
	}

	public final String getCaptureReviewApiVersion() {
		return captureReviewApiVersion;
	}

	public final String getReleaseDate() {
		return releaseDate;
	}

	public final long getCaptureSoftwareVersionId() {
		return captureSoftwareVersionId;
	}

	public final long getCaptureReviewApiVersionId() {
		return captureReviewApiVersionId;
	}

	
}
