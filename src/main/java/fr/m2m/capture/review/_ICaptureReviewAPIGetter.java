package fr.m2m.capture.review;

/**
 * Versioned bootstrap of the API: gives the API version and the {@link ICaptureReviewAPI} instance.
 */
public interface _ICaptureReviewAPIGetter {

    String getApiVersion();

    ICaptureReviewAPI getCaptureReviewAPI();

    int getVersionComparatorRevision();

    int compareVersion(String version1, String version2);
}
