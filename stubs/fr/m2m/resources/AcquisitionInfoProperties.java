// Small working replacement written for this project: stands in for the maker's fr.m2m.resources.AcquisitionInfoProperties (library not served by any registry).
// The keys of the maker's acquisitionInfo.properties are not known; the ones below are this project's.
package fr.m2m.resources;

import java.util.Date;

/** The acquisitionInfo.properties file of an acquisition. */
public class AcquisitionInfoProperties extends ImpactProperties {

    private static final String DATE_KEY = "date";
    private static final String SNAPSHOT_KEY = "snapshot";
    private static final String HARDWARE_AXIS_INVERSION_KEY = "hardwareAxisInversion";

    /** Creation date of the acquisition, null when absent. */
    public Date getDate() {
        return getDateProperty(DATE_KEY, null);
    }

    /** True when the acquisition holds a single frame, false by default. */
    public boolean isSnapshot() {
        return Boolean.parseBoolean(getProperty(SNAPSHOT_KEY, "false").trim());
    }

    /** True when the encoder axes of the hardware are inverted, false by default. */
    public boolean getHardwareAxisInversion() {
        return Boolean.parseBoolean(getProperty(HARDWARE_AXIS_INVERSION_KEY, "false").trim());
    }
}
