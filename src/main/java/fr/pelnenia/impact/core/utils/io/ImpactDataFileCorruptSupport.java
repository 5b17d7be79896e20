/*
 * Keeps a process-wide record of which data files were found corrupted and which entries inside
 * them caused it, keyed by each file's absolute path. markAsCorrupted adds causes under the write
 * lock, while isFileCorruptedStatus and getCorruptedPaths read under the read lock. Clearing and
 * moving flags do not edit the map directly: they walk the file tree, find directories whose names
 * end with an inspection or application extension, and pass removals and additions to a
 * WriteTransaction. clearCorruptedFlag(File) commits its own transaction, while the overloads
 * taking a transaction leave the commit to the caller.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.m2m.resources.IEntry;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ImpactDataFileCorruptSupport {
   /**
    * Created on the first getSingleton call; every other member is static, so the instance itself
    * holds no state.
    */
   private static ImpactDataFileCorruptSupport SINGLETON;
   /**
    * Guards CorruptedFilesMap in markAsCorrupted, getFileStatus and getCorruptedPaths: many
    * readers may check status at once, while marking takes exclusive access.
    */
   public static ReentrantReadWriteLock RWlock = new ReentrantReadWriteLock();
   /**
    * Maps a root file's absolute path to the entry names reported as causes; the presence of a key
    * alone makes a file count as corrupted, whatever its list holds.
    */
   public static HashMap<String, List<Path>> CorruptedFilesMap = new HashMap();
   /**
    * UNKNOWN is the default answer; nothing here ever reports a file as healthy.
    */
   public static enum EFileStatus {
    CORRUPTED,
    UNKNOWN
   }

   public static ImpactDataFileCorruptSupport getSingleton() {
      if (SINGLETON == null) {
         SINGLETON = new ImpactDataFileCorruptSupport();
      }

      return SINGLETON;
   }

   /**
    * Appends the cause's entry name to the root file's list, creating the list on the first
    * report; repeated reports of the same entry are kept as separate elements.
    */
   public static void markAsCorrupted(File rootFile, IEntry cause) {
      Lock lock = RWlock.writeLock();

      try {
         lock.lock();
         List<Path> corruptedPaths = CorruptedFilesMap.get(rootFile.getAbsolutePath());
         if (corruptedPaths == null) {
            corruptedPaths = new ArrayList<>();
            CorruptedFilesMap.put(rootFile.getAbsolutePath(), corruptedPaths);
         }

         corruptedPaths.add(Paths.get(cause.getEntryName()));
      } finally {
         lock.unlock();
      }
   }

   public static boolean isFileCorruptedStatus(File file) {
      return getFileStatus(file) == EFileStatus.CORRUPTED;
   }

   /**
    * A key match yields CORRUPTED; an unmarked file gives UNKNOWN rather than a positive
    * all-clear.
    */
   private static EFileStatus getFileStatus(File file) {
      EFileStatus corrupted = EFileStatus.UNKNOWN;
      Lock lock = RWlock.readLock();

      try {
         lock.lock();
         if (CorruptedFilesMap.containsKey(file.getAbsolutePath())) {
            corrupted = EFileStatus.CORRUPTED;
         }
      } finally {
         lock.unlock();
      }

      return corrupted;
   }

   /**
    * The copy is made under the read lock, so callers can iterate it while other threads keep
    * marking; a file never marked gives null, not an empty list.
    */
   public static List<Path> getCorruptedPaths(File file) {
      Lock lock = RWlock.readLock();

      List<Path> causes;
      try {
         lock.lock();
         causes = CorruptedFilesMap.get(file.getAbsolutePath());
         if (causes != null) {
            causes = new ArrayList<>(causes);
         }
      } finally {
         lock.unlock();
      }

      return causes;
   }

   /**
    * Opens its own transaction and commits it; if clearing throws, the commit is skipped and
    * try-with-resources still closes the transaction.
    */
   public static void clearCorruptedFlag(File file) {
      try (WriteTransaction transaction = new WriteTransaction()) {
         clearCorruptedFlag(file, transaction);
         transaction.commit();
      }
   }

   /**
    * A path that is itself an inspection or application file, or no longer exists, is cleared
    * directly. Otherwise the tree under it is walked, and each matching or vanished directory is
    * cleared and not descended into, so a folder holding several acquisitions clears all of them.
    */
   public static void clearCorruptedFlag(File file, WriteTransaction transaction) {
      if (!isInspectionExtension(file) && !isApplicationExtension(file) && file.exists()) {
         try {
            Files.walkFileTree(file.toPath(), new SimpleFileVisitor<Path>() {
               public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                  FileVisitResult result = FileVisitResult.CONTINUE;
                  File file = dir.toFile();
                  // The walk's root always fails this test because of the outer check, so the walk
                  // continues into its children.
                  if (ImpactDataFileCorruptSupport.isInspectionExtension(file) || ImpactDataFileCorruptSupport.isApplicationExtension(file) || !file.exists()) {
                     transaction.removeCorruptedFile(file.getAbsolutePath());
                     result = FileVisitResult.SKIP_SUBTREE;
                  }

                  return result;
               }
            });
         } catch (IOException e) {
         }
      } else {
         transaction.removeCorruptedFile(file.getAbsolutePath());
      }

   }

   /**
    * Only a directory with a known extension can carry a flag; a plain file with such a name does
    * not qualify.
    */
   private static boolean isCorruptible(File file) {
      return file.isDirectory() && (isInspectionExtension(file) || isApplicationExtension(file));
   }

   /**
    * For example, moving /a to /c where /a/b/x.capture_acq is corruptible relativizes to
    * b/x.capture_acq and moves its causes to /c/b/x.capture_acq; directories below a match are not
    * visited.
    */
   public static void moveCorruptedFlag(File src, File dest, WriteTransaction transaction) {
      if (isCorruptible(src)) {
         moveCorruptedFlagInternal(src, dest, transaction);
      } else {
         try {
            Files.walkFileTree(src.toPath(), new SimpleFileVisitor<Path>() {
               public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                  FileVisitResult result = FileVisitResult.CONTINUE;
                  File file = dir.toFile();
                  if (ImpactDataFileCorruptSupport.isCorruptible(file)) {
                     Path srcRelativePath = src.toPath().relativize(dir);
                     Path destAbsolutePath = dest.toPath().resolve(srcRelativePath);
                     ImpactDataFileCorruptSupport.moveCorruptedFlagInternal(file, destAbsolutePath.toFile(), transaction);
                     result = FileVisitResult.SKIP_SUBTREE;
                  }

                  return result;
               }
            });
         } catch (IOException e) {
            // Unlike clearing, a walk failure while moving is rethrown unchecked to the caller.
            throw new RuntimeException(e);
         }
      }

   }

   /**
    * Drops any flag already on the destination first, so it ends up with exactly the source's
    * causes or none; the source's list is read from the map as it stands before the transaction is
    * committed.
    */
   public static void moveCorruptedFlagInternal(File src, File dest, WriteTransaction transaction) {
      String srcPath = src.getAbsolutePath();
      String destPath = dest.getAbsolutePath();
      transaction.removeCorruptedFile(destPath);
      List<Path> causes = CorruptedFilesMap.get(srcPath);
      if (causes != null) {
         transaction.addCorruptedFile(destPath, causes);
         transaction.removeCorruptedFile(srcPath);
      }

   }

   /**
    * Matches by name suffix against the application controller's extensions; the first match ends
    * the loop.
    */
   private static boolean isApplicationExtension(File file) {
      boolean application = false;
      String fileName = file.getName();
      Iterator<String> extensionIterator = ApplicationImpactDataFileController.getSingleton().getExtensions().iterator();

      while(extensionIterator.hasNext()) {
         String extension = extensionIterator.next();
         if (fileName.endsWith(extension)) {
            application = true;
            break;
         }
      }

      return application;
   }

   /**
    * Same suffix test against the inspection controller's extensions, so a name like
    * run1.capture_acq matches when .capture_acq is among them.
    */
   private static boolean isInspectionExtension(File file) {
      boolean inspection = false;
      String fileName = file.getName();
      Iterator<String> extensionIterator = InspectionImpactDataFileController.getSingleton().getExtensions().iterator();

      while(extensionIterator.hasNext()) {
         String extension = extensionIterator.next();
         if (fileName.endsWith(extension)) {
            inspection = true;
            break;
         }
      }

      return inspection;
   }
}
