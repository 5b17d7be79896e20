/*
 * Product types, each tied to one platform family; because the constant names are the stored
 * values, renaming a constant changes which stored names it matches.
 */
package fr.m2m.capture.review.platform;

/**
 * The acquisition products; the names are those stored in the platform properties.
 */
public enum EProductType {
    PANTHER_16x64(EPlatformType.PANTHER),
    PANTHER_32x64(EPlatformType.PANTHER),
    PANTHER_32x128(EPlatformType.PANTHER),
    PANTHER_64x64(EPlatformType.PANTHER),
    PANTHER_64x128(EPlatformType.PANTHER),
    PANTHER_64x256(EPlatformType.PANTHER),
    PANTHER_128x128(EPlatformType.PANTHER),
    PANTHER_128x256(EPlatformType.PANTHER),
    PANTHER_256x256(EPlatformType.PANTHER),
    MANTIS_16x64(EPlatformType.MANTIS),
    GEKKO_64x64(EPlatformType.GEKKO),
    GEKKO_32x128(EPlatformType.GEKKO),
    GEKKO_64x128(EPlatformType.GEKKO);

    /**
     * Fixed per constant by the constructor; for example GEKKO_64x128 gives GEKKO.
     */
    private final EPlatformType platformType;

    EProductType(EPlatformType platformType) {
        this.platformType = platformType;
    }

    public EPlatformType getPlatformType() {
        return platformType;
    }
}
