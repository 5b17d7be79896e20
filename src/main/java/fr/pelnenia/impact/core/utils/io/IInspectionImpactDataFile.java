/*
 * Gives access to the entries that make up an inspection data file and carries a default recovery
 * routine. Recovery asks ImpactDataFileCorruptSupport for the corrupted paths under the root
 * folder and hands each one to the per-path recover. That method may collect text fragments that
 * must disappear from the root XML. The root XML is then rewritten through a temporary file
 * without any line containing those fragments. The corrupted flag is cleared only when every path
 * was recovered.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.m2m.resources.IBuilderFramesListEntry;
import fr.m2m.resources.IEntry;
import fr.m2m.resources.IImpactDataEntry;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public interface IInspectionImpactDataFile extends IImpactDataFile, IImpactDataEntry {

	public IEntry getAnalyzeXmlEntry();
	public IEntry getJobDetailsEntry();
	public IEntry getAcqInfoEntry();
	public IEntry getHardwareInfoEntry(); 
	public IEntry getPlateformInfoEntry();
	public IEntry getDataFramesListEntry();
	public IEntry[] getDataCacheEntries();
	public IEntry getIndicationFolderEntry();
	public IEntry getCaptureIndicationFolderEntry();
	public IEntry getCaptureIndicationImageEntry(String name);
	public List<String> getCaptureIndicationImageNameList();
	public IEntry getCaptureIndicationXmlEntry();
	public IEntry getCaptureIndicationCharaEntry();
	public IEntry getPluginFolderEntry();
	public IEntry getDataFramesEntry();
	public IEntry getMergeEntry();
	public IEntry getCleanUpEntry();
	
	/**
	 * A null merge entry counts as not merged instead of failing.
	 */
	public default boolean isInspectionMerged() { return getMergeEntry() != null && getMergeEntry().exists();}
	
	public default boolean isInspectionCleanUp() { return getCleanUpEntry().exists();}
	
    public void deleteAnalysisFiles();
	
	public void deleteCacheFiles();
	
	public IBuilderFramesListEntry getBuilderFramesListEntry();
	
	public default boolean recover() {
		boolean result = false;
		try {
			// Starts true and is AND-ed with each per-path result, so one failure keeps it false
			// and the loop stops at that path.
			boolean recovered = true;
			List<String> removeFromModel = new ArrayList<String>();
			for (Path corruptedPath : ImpactDataFileCorruptSupport.getCorruptedPaths(getRootFolder())) {
				recovered &= recover(corruptedPath,removeFromModel);
				if (!recovered) {
					break;
				}
			}
			// The XML filtering runs even after a failed path, using whatever fragments were
			// collected before the loop stopped.
			if (!removeFromModel.isEmpty()) {
				File tmpFile = new File(getRootFolder(),"tmp");
				final InputStream is = this.getRootXmlEntry().read();
                final InputStreamReader inputStreamReader = new InputStreamReader(is);
                final BufferedReader reader = new BufferedReader( inputStreamReader);
                BufferedWriter writer = null;
                try {
                	writer = new BufferedWriter(new FileWriter(tmpFile));
                	String line;
                	while ((line = reader.readLine()) != null) {
                		// Matching is a plain substring test, so a fragment "frame12" drops both a
                		// line naming frame12 and one naming frame123.
                		if (!removeFromModel.stream().anyMatch(line :: contains)) {
        					writer.write(line);
        					writer.newLine();
	                    }
					}
	            } finally {
	                is.close();
	                inputStreamReader.close();
	                reader.close();
	                if (writer != null)
	                	writer.close();
	            }
                // The filtered text in the temporary file replaces the root XML entry's content;
                // the reader was closed above, so the entry is no longer open for reading.
                ImpactIOUtils.copyStream(tmpFile, this.getRootXmlEntry());
			}
			// Clearing the flag only on full success leaves a partly recovered file still marked
			// corrupted, so it can be tried again.
			if (recovered) {
				clearCorruptedFlag();
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns whether the given path was recovered and may append fragments whose matching lines
	 * are removed from the root XML.
	 */
	public boolean recover(Path corruptedPath,List<String> removeFromModel);
	
	public IApplicationImpactDataFile convertToApplication(File directory) throws IOException;
	
	public TemporaryApplicationImpactDataFileEntry createTmpApplication(String temporaryApplicationFolder, String tempAppName) throws IOException;
}
