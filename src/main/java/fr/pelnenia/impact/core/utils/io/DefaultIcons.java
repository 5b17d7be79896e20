/*
 * Holds the icon file names used for directories and for files; the class cannot be instantiated.
 */
package fr.pelnenia.impact.core.utils.io;

public final class DefaultIcons {

	public final static String ICON_DIRECTORY = "folderIcon.png";
	public final static String ICON_FILE = "file.png";
	
	private DefaultIcons()
	{
		// private ctor
	}
}
