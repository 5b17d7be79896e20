// Small working replacement written for this project: stands in for the maker's fr.m2m.resources.ImpactProperties (library not served by any registry).
package fr.m2m.resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/** A properties file of an acquisition, with typed accessors. */
public class ImpactProperties extends Properties {

    /** Format of the date values, e.g. {@code 2026-03-22 at 11:34:24}. */
    private static final String DATE_PATTERN = "yyyy-MM-dd 'at' HH:mm:ss";

    public void load(IEntry entry) throws IOException {
        try (InputStream in = entry.read()) {
            load(in);
        }
    }

    public void load(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            load(in);
        }
    }

    public double getDoubleProperty(String key, double defaultValue) {
        String value = getProperty(key);
        return value == null ? defaultValue : Double.parseDouble(value.trim());
    }

    public void setDoubleProperty(String key, double value) {
        setProperty(key, Double.toString(value));
    }

    /** The date of the key, or the default when it is absent or not in the date format. */
    public Date getDateProperty(String key, Date defaultValue) {
        String value = getProperty(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return new SimpleDateFormat(DATE_PATTERN).parse(value.trim());
        } catch (ParseException e) {
            return defaultValue;
        }
    }

    public void setDateProperty(String key, Date value) {
        setProperty(key, new SimpleDateFormat(DATE_PATTERN).format(value));
    }
}
