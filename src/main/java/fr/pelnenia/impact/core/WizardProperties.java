/*
 * Reads a wizard properties entry once, at construction, and turns its semicolon-separated
 * PLATFORMS and MUXS values into lists that the compatibility checks scan. NAME is kept as an
 * optional label. When the entry does not exist, load stops early: the lists stay empty and
 * isFileExists stays false. The PropertiesHelper is cached in pHelper, and setPlatform reuses it
 * to store a new PLATFORMS value.
 */
package fr.pelnenia.impact.core;

import fr.m2m.capture.properties.PropertiesHelper;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.resources.IEntry;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WizardProperties {

    private final IEntry wizardPropertiesEntry;

    private final ArrayList<EnumPlatform> platforms = new ArrayList<EnumPlatform>();
    private final ArrayList<EnumMuxUS> muxs = new ArrayList<EnumMuxUS>();
    private String name;

    private boolean fileExist = false;

    public WizardProperties(IEntry wizardPropertiesEntry) {
        this.wizardPropertiesEntry = wizardPropertiesEntry;

        load();
    }

    /**
     * Keys read by load and written by setPlatform; each constant's name and its string value are
     * the same text.
     */
    public static enum PropertyNames {
        PLATFORMS("PLATFORMS"), MUXS("MUXS"), NAME("NAME");

        private String defaultValue;

        private PropertyNames(String value) {
            this.defaultValue = value;
        }
    }

    private void load() {

        PropertiesHelper props = getHelper();
        if (props == null)
            return;

        createPlatformList(props.getStr(PropertyNames.PLATFORMS));
        createMuxList(props.getStr(PropertyNames.MUXS));

        name = props.getStr(PropertyNames.NAME);
        // An empty NAME is stored as null, so getName returns null when no name is set.
        if (name.length() == 0)
            name = null;

        // Set only after every value was read, so a missing entry leaves it false.
        fileExist = true;
    }

    private PropertiesHelper pHelper = null;

    private PropertiesHelper getHelper() {

        if (pHelper == null) {
            // The helper is kept even when the file is missing, so later puts still work
            pHelper = new PropertiesHelper();
            try {
                // Returning null tells load that the entry is absent. The helper created above
                // stays cached, so a later call returns that empty helper instead of null.
                if (wizardPropertiesEntry.exists() == false)
                    return null;

                try (InputStream fis = wizardPropertiesEntry.read()) {
                    pHelper.load(fis);
                }
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return pHelper;
    }

    public List<EnumPlatform> getPlatforms() {
        return platforms;
    }

    public boolean isPlatformCompatible(EnumPlatform platform) {
        for (EnumPlatform availablePlatform : platforms) {
            if (availablePlatform == platform)
                return true;
        }
        return false;
        }

    public void setPlatform(String platforms) {
        createPlatformList(platforms);

        // The list is rebuilt first and the raw string is then stored under the PLATFORMS key, so
        // the list and the stored value match.
        pHelper.put(PropertyNames.PLATFORMS.name(), platforms);
    }

    /**
     * Each name adds its platform followed by its emulated equivalent, so "P1;P2" gives P1, P1
     * emu, P2, P2 emu. "all", in any case, replaces what was collected with every EnumPlatform
     * value; names after it are still appended.
     */
    private void createPlatformList(String platformString) {
        platforms.clear();

        if (platformString == null)
            return;

        String[] platformsStr = platformString.split(";");

        for (String platformName : platformsStr) {
            if (platformName.equalsIgnoreCase("all")) {
                platforms.clear();

                for (EnumPlatform item : EnumPlatform.values()) {
                    platforms.add(item);
                }
            } else {
                EnumPlatform platform = EnumPlatform.parseString(platformName);
                platforms.add(platform);
                platforms.add(platform.getEquivalentPlatformEmu());
            }
        }
    }

    /**
     * Splits on ';' by hand: for "M1;M2;M3" the loop adds M1 and M2, and M3 is added after the
     * loop. A lone "ALL" (exact case) leaves the list empty.
     */
    private void createMuxList(String muxsString) {
        muxs.clear();

        if (muxsString == null || muxsString.length() == 0)
            return;

        int indexFin = muxsString.indexOf(";");
        if (indexFin < 0 && muxsString.equals("ALL"))
            return;
        int indexDeb = 0;
        while (indexFin > 0) {
            String mux = muxsString.substring(indexDeb, indexFin);
            muxs.add(EnumMuxUS.parseString(mux));
            indexDeb = indexFin+1;
            indexFin = muxsString.indexOf(";", indexDeb);
        }
        String mux = muxsString.substring(indexDeb);
        muxs.add(EnumMuxUS.parseString(mux));
        }

    public boolean isMuxCompatible(EnumMuxUS mux) {

        // An empty list, from a missing or empty MUXS value or a lone "ALL", places no
        // restriction, so every mux is accepted.
        if (muxs.size() == 0)
            return true;

        for (EnumMuxUS availableMux : muxs) {
            if (availableMux == mux)
                return true;
        }

        return false;
    }

    public boolean isFileExists() {
        return fileExist;

    }

    public String getName() {
        return name;
    }


}
