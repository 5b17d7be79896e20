/*
 * Serves as the entry point to the review API. It reads the API version from the
 * CaptureReviewInformation singleton, creates one CaptureReviewAPI on first request and returns
 * that same object afterwards, and hands version comparison to VersionTools.
 */
package fr.m2m.capture.review;

import fr.pelnenia.impact.util.VersionTools;

public class CaptureReviewAPIGetter implements _ICaptureReviewAPIGetter {
	
	private ICaptureReviewAPI captureReviewAPI;
	
	@Override
	public String getApiVersion() {
		return CaptureReviewInformation.get().getCaptureReviewApiVersion();
	}
	
	@Override
	public ICaptureReviewAPI getCaptureReviewAPI() {
		// The API object is only built on the first call, so getters that never request it never
		// create one.
		if (captureReviewAPI==null) {
			captureReviewAPI = new CaptureReviewAPI();
		}
		return captureReviewAPI;
	}

	@Override
	public int getVersionComparatorRevision() {
		return 1;
	}
	
	@Override
	public int compareVersion(String version1, String version2) {
		return VersionTools.compare(version1, version2);
	}
}
