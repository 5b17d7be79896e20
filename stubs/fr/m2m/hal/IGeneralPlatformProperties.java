// Small working replacement written for this project: stands in for the maker's fr.m2m.hal.IGeneralPlatformProperties (library not served by any registry).
package fr.m2m.hal;

/** Acquisition settings that the frame access needs besides the data. */
public interface IGeneralPlatformProperties {

    /** Amplitude range of the TFM images. */
    interface ITFMPlatformProperties {

        double getTFMAmplitudeRefValue();

        double getTFMAmplitudeMinValue();

        double getTFMAmplitudeMaxValue();
    }

    /** Amplitude range of the ATFM profiles. */
    interface IATFMPlatformProperties {

        double getATFMProfileAmplitudeRefValue();

        double getATFMProfileAmplitudeMinValue();

        double getATFMProfileAmplitudeMaxValue();
    }

    ITFMPlatformProperties getTFMPlatformProperties();

    IATFMPlatformProperties getAtfmPlatformProperties();
}
