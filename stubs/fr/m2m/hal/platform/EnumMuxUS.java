// Small working replacement written for this project: stands in for the maker's fr.m2m.hal.platform.EnumMuxUS (library not served by any registry).
// No ultrasound multiplexer configuration is named by the code, so none is known here.
package fr.m2m.hal.platform;

/** Ultrasound multiplexer configurations. */
public enum EnumMuxUS {
    ;

    /** The configuration of the given name, ignoring case, or null. */
    public static EnumMuxUS parseString(String name) {
        for (EnumMuxUS mux : values()) {
            if (mux.name().equalsIgnoreCase(name.trim())) {
                return mux;
            }
        }
        return null;
    }
}
