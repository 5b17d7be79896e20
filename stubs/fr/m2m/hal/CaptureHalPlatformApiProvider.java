// Working replacement of the maker's HAL (fr.m2m.hal), review side only, written for this project.
package fr.m2m.hal;

import fr.m2m.hal.platform.EnumPlatform;

/**
 * Builds the frame services of a platform. Review only: every platform (PANTHER_EMU, IGUANA_EMU)
 * reads the same data.bin format, see {@link DataFrameFile}; no hardware is driven.
 */
public final class CaptureHalPlatformApiProvider {

    public static IPlatformFrameServices buildPlatformForReviewOnly(ClassLoader classLoader, EnumPlatform platform) {
        return DataFrameFile::open;
    }
}
