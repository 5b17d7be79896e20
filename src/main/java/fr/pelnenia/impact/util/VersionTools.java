package fr.pelnenia.impact.util;

/**
 * Software versions ("5.1", "5.1.2", "5.2-beta") and their comparable ids.
 * <p>
 * A version string is {@code major.minor[.patch]}, each part a number up to 999; any text after the numbers
 * (e.g. "-SNAPSHOT", "b2") marks a build that is not a release, which comes before the release of the same numbers.
 * The id is {@code ((major * 1000 + minor) * 1000 + patch) * 2 + (release ? 1 : 0)}.
 */
public class VersionTools {

    /** Oldest version whose files this software opens. */
    private static final String FIRST_COMPATIBLE_VERSION = "4.0";

    /** First software version that no longer opens the files older than {@link #FIRST_COMPATIBLE_VERSION}. */
    private static final String FIRST_VERSION_WITH_COMPATIBILITY_RESTRICTED = "5.0";

    /**
     * A version split into its parts.
     */
    public static class VersionId {

        private final int major;
        private final int minor;
        private final int patch;
        private final boolean release;

        private VersionId(int major, int minor, int patch, boolean release) {
            this.major = major;
            this.minor = minor;
            this.patch = patch;
            this.release = release;
        }

        public long getId() {
            return ((major * 1000L + minor) * 1000L + patch) * 2 + (release ? 1 : 0);
        }

        public int getMajor() {
            return major;
        }

        public int getMinor() {
            return minor;
        }

        public boolean isRelease() {
            return release;
        }

        @Override
        public String toString() {
            return major + "." + minor + (patch != 0 ? "." + patch : "") + (release ? "" : "-SNAPSHOT");
        }
    }

    public static VersionId getSoftwareVersionId(String version) {
        int[] parts = new int[3];
        int index = 0;
        int part = 0;
        while (index < version.length() && part < parts.length) {
            int start = index;
            while (index < version.length() && Character.isDigit(version.charAt(index))) {
                index++;
            }
            if (index == start) {
                break;
            }
            parts[part++] = Integer.parseInt(version.substring(start, index));
            if (index < version.length() && version.charAt(index) == '.' && part < parts.length) {
                index++;
            } else {
                break;
            }
        }
        return new VersionId(parts[0], parts[1], parts[2], index == version.length());
    }

    public static long getSoftwareVersionValue(String version) {
        return getSoftwareVersionId(version).getId();
    }

    public static VersionId createVersionId(long id) {
        long numbers = id / 2;
        return new VersionId((int) (numbers / 1000000), (int) (numbers / 1000 % 1000), (int) (numbers % 1000), id % 2 == 1);
    }

    public static String getSoftwareVersionStr(long id) {
        return createVersionId(id).toString();
    }

    public static VersionId getFirstCompatibleVersionId() {
        return getSoftwareVersionId(FIRST_COMPATIBLE_VERSION);
    }

    public static VersionId getFirstCaptureVersionWithCompatibilityRestrictedId() {
        return getSoftwareVersionId(FIRST_VERSION_WITH_COMPATIBILITY_RESTRICTED);
    }

    /** Compares two version strings like a {@link java.util.Comparator}. */
    public static int compare(String version1, String version2) {
        return Long.compare(getSoftwareVersionValue(version1), getSoftwareVersionValue(version2));
    }
}
