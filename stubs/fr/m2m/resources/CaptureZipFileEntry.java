// Small working replacement written for this project: stands in for the maker's fr.m2m.resources.CaptureZipFileEntry (library not served by any registry), on zip4j.
// Entries are written without encryption, and encrypted entries cannot be read (see CaptureZipParameters).
package fr.m2m.resources;

import fr.m2m.capture.zip.CaptureZipParameters;
import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.enums.CompressionMethod;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.NonWritableChannelException;
import java.nio.channels.SeekableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;

/** One entry of a zip acquisition. A 0-byte archive file is an empty archive. */
public class CaptureZipFileEntry implements IEntry {

    private final File archive;
    private final String entryName;
    private final CaptureZipParameters parameters;

    public CaptureZipFileEntry(File archive, String entryName, CaptureZipParameters parameters) {
        this.archive = archive;
        this.entryName = entryName;
        this.parameters = parameters;
    }

    private FileHeader getHeader(ZipFile zip) throws IOException {
        FileHeader header = zip.getFileHeader(entryName);
        if (header == null) {
            throw new FileNotFoundException(archive + " has no entry " + entryName);
        }
        return header;
    }

    @Override
    public boolean exists() {
        if (!archive.isFile()) {
            return false;
        }
        try (ZipFile zip = new ZipFile(archive)) {
            return zip.getFileHeader(entryName) != null;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public InputStream read() throws IOException {
        ZipFile zip = new ZipFile(archive);
        try {
            return new FilterInputStream(zip.getInputStream(getHeader(zip))) {
                @Override
                public void close() throws IOException {
                    zip.close();
                }
            };
        } catch (IOException e) {
            zip.close();
            throw e;
        }
    }

    /** The bytes are kept in a temporary file and added to the archive, replacing the entry, on close. */
    @Override
    public OutputStream create() throws IOException {
        Path tmp = Files.createTempFile("entry", null);
        return new FilterOutputStream(Files.newOutputStream(tmp)) {
            private boolean closed;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
            }

            @Override
            public void close() throws IOException {
                if (closed) {
                    return;
                }
                closed = true;
                try {
                    super.close();
                    try (InputStream in = Files.newInputStream(tmp); ZipFile zip = new ZipFile(archive)) {
                        zip.addStream(in, parameters.toZipParameters(entryName));
                    }
                } finally {
                    Files.delete(tmp);
                }
            }
        };
    }

    /** A stored, unencrypted entry is read in place; any other one through a temporary copy. */
    @Override
    public SeekableByteChannel readBinary() throws IOException {
        FileHeader header;
        try (ZipFile zip = new ZipFile(archive)) {
            header = getHeader(zip);
        }
        if (header.getCompressionMethod() == CompressionMethod.STORE && !header.isEncrypted()) {
            FileChannel channel = FileChannel.open(archive.toPath(), StandardOpenOption.READ);
            ByteBuffer local = ByteBuffer.allocate(30).order(ByteOrder.LITTLE_ENDIAN);
            channel.read(local, header.getOffsetLocalHeader());
            long start = header.getOffsetLocalHeader() + 30 + (local.getShort(26) & 0xFFFF) + (local.getShort(28) & 0xFFFF);
            return new EntryChannel(channel, start, header.getCompressedSize());
        }
        Path tmp = Files.createTempFile("entry", null);
        try (InputStream in = read()) {
            Files.copy(in, tmp, StandardCopyOption.REPLACE_EXISTING);
        }
        return FileChannel.open(tmp, StandardOpenOption.READ, StandardOpenOption.DELETE_ON_CLOSE);
    }

    @Override
    public WritableByteChannel createBinary() throws IOException {
        return Channels.newChannel(create());
    }

    @Override
    public void delete() throws IOException {
        try (ZipFile zip = new ZipFile(archive)) {
            zip.removeFile(entryName);
        }
    }

    /** The path of the archive. */
    @Override
    public Path getRootPath() {
        return archive.toPath();
    }

    @Override
    public String getEntryName() {
        return entryName;
    }

    /** Read-only view of the bytes [start, start + size) of the archive. */
    private static class EntryChannel implements SeekableByteChannel {

        private final FileChannel channel;
        private final long start;
        private final long size;
        private long position;

        EntryChannel(FileChannel channel, long start, long size) {
            this.channel = channel;
            this.start = start;
            this.size = size;
        }

        @Override
        public int read(ByteBuffer dst) throws IOException {
            long remaining = size - position;
            if (remaining <= 0) {
                return -1;
            }
            ByteBuffer view = dst;
            if (dst.remaining() > remaining) {
                view = dst.duplicate();
                view.limit(dst.position() + (int) remaining);
            }
            int count = channel.read(view, start + position);
            dst.position(view.position());
            if (count > 0) {
                position += count;
            }
            return count;
        }

        @Override
        public int write(ByteBuffer src) {
            throw new NonWritableChannelException();
        }

        @Override
        public long position() {
            return position;
        }

        @Override
        public SeekableByteChannel position(long newPosition) {
            position = newPosition;
            return this;
        }

        @Override
        public long size() {
            return size;
        }

        @Override
        public SeekableByteChannel truncate(long newSize) {
            throw new NonWritableChannelException();
        }

        @Override
        public boolean isOpen() {
            return channel.isOpen();
        }

        @Override
        public void close() throws IOException {
            channel.close();
        }
    }
}
