/*
 * Rebuilds a TrajetRetriever over the model entry from its stored string when loading is enabled.
 * Marshalling is unsupported, so values only flow inward and there is never anything to write at
 * save time.
 */
package fr.m2m.capture.review.adapter;

import fr.pelnenia.impact.core.IImpactModelEntrySettable;
import fr.pelnenia.impact.core.TrajetRetriever;
import fr.pelnenia.impact.uimodel.Adapter4;
import fr.m2m.resources.IImpactModelEntry;

import java.io.FileNotFoundException;
import java.io.IOException;

public class AdapterTrajetRetriever extends Adapter4 implements IImpactModelEntrySettable {

    private boolean loadBinaries = true;
    private IImpactModelEntry impactModelEntry;

    @Override
    public Object unmarshal(String v) {
        if (loadBinaries) {
            try {
                // A missing file gives null. Other I/O failures are rethrown unchecked, since
                // unmarshal declares no checked exceptions.
                return new TrajetRetriever(impactModelEntry, v);
            }
            catch (FileNotFoundException e) {
                return null;
            }
            catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    @Override
    public String marshal(Object v) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadBinaries(boolean loadBinaries) {
        this.loadBinaries = loadBinaries;
    }

    @Override
    public void setImpactModelEntry(IImpactModelEntry impactModelEntry) {
        this.impactModelEntry = impactModelEntry;
    }

    @Override
    public void finalizeSave() {
    }

    
}
