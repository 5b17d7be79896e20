package fr.pelnenia.impact.core.utils.io;

import fr.m2m.capture.zip.CaptureZipModel;
import fr.m2m.resources.IEntry;
import net.lingala.zip4j.model.Zip4jConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/**
 * Copy, delete, list and zip helpers of the impact files.
 */
public final class ImpactIOUtils {

    /** Copies the content of a file into an entry. */
    public static void copyStream(File src, IEntry dst) throws IOException {
        try (InputStream in = new FileInputStream(src)) {
            copy(in, dst);
        }
    }

    /** Copies the content of an entry into another entry. */
    public static void copyStream(IEntry src, IEntry dst) throws IOException {
        try (InputStream in = src.read()) {
            copy(in, dst);
        }
    }

    public static void copyStreamIfExists(IEntry src, IEntry dst) throws IOException {
        if (src.exists()) {
            copyStream(src, dst);
        }
    }

    private static void copy(InputStream in, IEntry dst) throws IOException {
        try (OutputStream out = dst.create()) {
            in.transferTo(out);
        }
    }

    /** Deletes a file, or a directory with its content; nothing happens when it is null or absent. */
    public static void deleteDirOrFile(File file) throws IOException {
        if (file != null && file.exists()) {
            deleteDirectory(file);
        }
    }

    /** Deletes a directory with its content (or a single file). */
    public static void deleteDirectory(File directory) throws IOException {
        try (Stream<Path> paths = Files.walk(directory.toPath())) {
            for (Path path : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
                Files.delete(path);
            }
        }
    }

    /** Copies a directory tree (or a single file) to {@code dst}; existing files are replaced only if {@code override}. */
    public static void copyDir(File src, File dst, boolean override) throws IOException {
        Path from = src.toPath();
        Path to = dst.toPath();
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else if (override) {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                } else {
                    Files.copy(path, target);
                }
            }
        }
    }

    /** Copies a file into the directory {@code dstDirectory}, under the same name. */
    public static void copyFile(File src, File dstDirectory, boolean override) throws IOException {
        copyDir(src, new File(dstDirectory, src.getName()), override);
    }

    /** The files sorted from the oldest to the most recently modified. */
    public static File[] sortFilesByLastModified(File[] files) {
        File[] sorted = files.clone();
        Arrays.sort(sorted, Comparator.comparingLong(File::lastModified));
        return sorted;
    }

    /** The names of the files; an empty list for null. */
    public static List<String> toNameList(File[] files) {
        List<String> names = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                names.add(file.getName());
            }
        }
        return names;
    }

    /** The files of {@code directory} whose names end with {@code suffix}; empty when the directory is absent. */
    public static File[] getFilesWithSuffix(File directory, String suffix) {
        File[] files = directory.listFiles((dir, name) -> name.endsWith(suffix));
        return files == null ? new File[0] : files;
    }

    /** Reads the headers of a zip impact file. */
    public static CaptureZipModel getCaptureZipModel(File archive, Zip4jConfig config) throws IOException {
        return CaptureZipModel.read(archive, config);
    }

    /** Removes entries from a zip impact file. */
    public static void deleteEntries(File archive, CaptureZipModel zipModel, List<String> entryNames) throws IOException {
        zipModel.removeEntries(entryNames);
    }
}
