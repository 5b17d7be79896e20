/*
 * Marks an application impact data file as temporary when an "app.tmp" entry exists in its root
 * folder. After a save-as to another file, a temporary folder is deleted. The entry is built
 * lazily and dropped on clear.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.m2m.resources.CaptureFileEntry;
import fr.m2m.resources.IEntry;

import java.io.File;
import java.io.IOException;

public class TemporaryApplicationImpactDataFileEntry extends ApplicationImpactDataFileEntry {
   private IEntry tmpEntry;

   public TemporaryApplicationImpactDataFileEntry(File tmpFile) {
      super(tmpFile);
   }

   protected IEntry getTmpEntry() {
      if (this.tmpEntry == null) {
         this.tmpEntry = new CaptureFileEntry(new File(this.getRootFolder(), "app.tmp"));
      }

      return this.tmpEntry;
   }

   protected void clear() {
      super.clear();
      if (this.tmpEntry != null) {
         // Resetting makes the next getTmpEntry rebuild the entry from the current root folder.
         this.tmpEntry = null;
      }

   }

   public boolean isTmpFile() {
      return this.getTmpEntry().exists();
   }

   protected void postSaveAs(IImpactDataFile impactDataFileDst) throws IOException {
      super.postSaveAs(impactDataFileDst);
      if (this.isTmpFile()) {
         // Runs only after the parent's post-save work has finished.
         ImpactIOUtils.deleteDirectory(this.getRootFolder());
      }

   }

   public static String getExtension() {
      // The default extension with "~" appended.
      return ApplicationImpactDataFileController.getSingleton().getDefaultExtension() + "~";
   }
}
