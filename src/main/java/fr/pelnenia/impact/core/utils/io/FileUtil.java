/*
 * Static helpers that read file metadata through java.nio. One returns a file's creation time as a
 * Date. The other sums the sizes of the regular files under a directory, using a visitor that is
 * walked over the tree.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.util.Date;

public class FileUtil
{
	private FileUtil()
	{
		// ctor
	}
	
	public static Date getCreationDate(File file) throws IOException
	{
		final BasicFileAttributes attributes = readAttributes(file);
		// On file systems that do not track creation, java.nio gives an implementation-specific
		// default here, often the last-modified time or the epoch.
		final FileTime time = attributes.creationTime();
        return new Date(time.toMillis());
	}

	private static BasicFileAttributes readAttributes(File file) throws IOException {
		return Files.readAttributes(file.toPath(), BasicFileAttributes.class);	
	}
	
    /**
     * Accumulates sizes in a mutable field while the tree is walked, so each call to
     * getDirectorySize needs its own new instance.
     */
    private static class DirectorySizeCollector extends SimpleFileVisitor<Path> {
        private long size;

        /* (non-Javadoc)
         * @see java.nio.file.SimpleFileVisitor#visitFile(java.lang.Object, java.nio.file.attribute.BasicFileAttributes)
         */
        @Override
        public FileVisitResult visitFile(Path file, BasicFileAttributes attrs)
                throws IOException {
            if (!attrs.isDirectory()) {
                size += attrs.size();
            }
            return FileVisitResult.CONTINUE;
        }
    }
    
    public static long getDirectorySize(File directory)
    {
		final DirectorySizeCollector visitor = new DirectorySizeCollector();
		// Any IOException ends the walk and is swallowed, so the result is the total counted up to
		// that point. A missing start path gives 0, and a plain file as start gives that file's
		// size.
		try { Files.walkFileTree(directory.toPath(), visitor); } catch (IOException e) {	}
		return visitor.size;
    }

}
