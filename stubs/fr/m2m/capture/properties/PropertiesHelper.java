// Small working replacement written for this project: stands in for the maker's fr.m2m.capture.properties.PropertiesHelper (library not served by any registry).
package fr.m2m.capture.properties;

import java.util.Properties;

/** Properties read with enum constants as keys. */
public class PropertiesHelper extends Properties {

    /** The value of the key named {@code key.name()}, or "" when absent. */
    public String getStr(Enum<?> key) {
        return getProperty(key.name(), "");
    }
}
