/*
 * Single-method callback that decides whether a given file can be browsed.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

public interface IBrowseController {

	public boolean isBrowsable(File file);
}
