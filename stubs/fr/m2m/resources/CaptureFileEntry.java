// Small working replacement written for this project: stands in for the maker's fr.m2m.resources.CaptureFileEntry (library not served by any registry).
package fr.m2m.resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.SeekableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Comparator;
import java.util.stream.Stream;

/** A file or folder of an acquisition folder. */
public class CaptureFileEntry implements IEntry {

    /** Extensions of the acquisition folders, the root of the entry names. */
    private static final String[] ROOT_EXTENSIONS = {".capture_acq", ".gekko_acq"};

    private final File file;

    public CaptureFileEntry(File file) {
        this.file = file;
    }

    @Override
    public boolean exists() {
        return file.exists();
    }

    @Override
    public InputStream read() throws IOException {
        return new FileInputStream(file);
    }

    @Override
    public OutputStream create() throws IOException {
        Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
        return new FileOutputStream(file);
    }

    @Override
    public SeekableByteChannel readBinary() throws IOException {
        return FileChannel.open(file.toPath(), StandardOpenOption.READ);
    }

    @Override
    public WritableByteChannel createBinary() throws IOException {
        Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
        return FileChannel.open(file.toPath(), StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING);
    }

    /** Deletes the file, or the folder with its content. */
    @Override
    public void delete() throws IOException {
        try (Stream<Path> paths = Files.walk(file.toPath())) {
            for (Path path : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
                Files.delete(path);
            }
        }
    }

    @Override
    public Path getRootPath() {
        return file.toPath();
    }

    /** The path relative to the enclosing acquisition folder, or the file name outside of one. */
    @Override
    public String getEntryName() {
        for (File parent = file.getParentFile(); parent != null; parent = parent.getParentFile()) {
            String name = parent.getName().toLowerCase();
            for (String extension : ROOT_EXTENSIONS) {
                if (name.endsWith(extension)) {
                    return parent.toPath().relativize(file.toPath()).toString();
                }
            }
        }
        return file.getName();
    }
}
