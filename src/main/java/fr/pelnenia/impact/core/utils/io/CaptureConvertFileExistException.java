/*
 * IOException raised when a target file already exists; the message carries only the file's name,
 * not its path.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.IOException;

public class CaptureConvertFileExistException extends IOException {

	public CaptureConvertFileExistException(File file) {
		super("The file existes : " + file.getName());
	}



}
