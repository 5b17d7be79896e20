// Small working replacement written for this project: stands in for the maker's fr.m2m.hal.platform.EnumPlatform (library not served by any registry).
// Only the emulated platforms that a review opens are known here.
package fr.m2m.hal.platform;

/** Acquisition platforms, as emulated to review their data. */
public enum EnumPlatform {
    PANTHER_EMU,
    IGUANA_EMU;

    /** The platform of the given name, ignoring case, or null. */
    public static EnumPlatform parseString(String name) {
        for (EnumPlatform platform : values()) {
            if (platform.name().equalsIgnoreCase(name.trim())) {
                return platform;
            }
        }
        return null;
    }

    /** The emulated platform equivalent to this one: every known platform is its own. */
    public EnumPlatform getEquivalentPlatformEmu() {
        return this;
    }
}
