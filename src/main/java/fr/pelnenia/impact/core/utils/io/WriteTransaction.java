/*
 * Batches corrupted-file changes and applies them to
 * ImpactDataFileCorruptSupport.CorruptedFilesMap in commit, holding RWlock's write lock from
 * construction until close.
 */
package fr.pelnenia.impact.core.utils.io;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WriteTransaction implements AutoCloseable {
	private final ArrayList<String> filesToRemove = new ArrayList<>();
	private final HashMap<String, List<Path>> filesToAdd = new HashMap<>();

	/**
	 * Use in try-with-resources, calling commit before close; the write lock stays held until
	 * close.
	 */
	public WriteTransaction() {
		ImpactDataFileCorruptSupport.RWlock.writeLock().lock();
	}

	@Override
	public void close() {
		ImpactDataFileCorruptSupport.RWlock.writeLock().unlock();
	}

	public void commit() {
		// remove first, so that entries added for the same file are kept
		ImpactDataFileCorruptSupport.CorruptedFilesMap.keySet().removeAll(filesToRemove);

		// add errors
		ImpactDataFileCorruptSupport.CorruptedFilesMap.putAll(filesToAdd);
	}

	public void removeCorruptedFile(String file) {
		filesToRemove.add(file);
	}

	/**
	 * A repeat call for the same file replaces its earlier causes.
	 */
	public void addCorruptedFile(String file, List<Path> causes) {
		filesToAdd.put(file, causes);
	}
}
