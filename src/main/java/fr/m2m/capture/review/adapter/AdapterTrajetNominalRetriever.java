/*
 * Reads a string through Adapter7 and builds a TrajetRetriever from it and the impact model entry
 * held by the adapter. Callers set the entry with setImpactModelEntry beforehand and may turn
 * loading off with loadBinaries(false), in which case unmarshal yields null.
 */
package fr.m2m.capture.review.adapter;

import fr.pelnenia.impact.core.IImpactModelEntrySettable;
import fr.pelnenia.impact.core.TrajetRetriever;
import fr.pelnenia.impact.uimodel.Adapter7;
import fr.m2m.resources.IImpactModelEntry;

import java.io.FileNotFoundException;
import java.io.IOException;

public class AdapterTrajetNominalRetriever extends Adapter7 implements IImpactModelEntrySettable {

    private IImpactModelEntry impactModelEntry = null;
    private boolean loadBinaries = true;

    @Override
    public Object unmarshal(String v) {
        if (loadBinaries) {
            try {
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
        // Always throws, so a value of this type cannot be marshalled back to a string.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setImpactModelEntry(IImpactModelEntry impactModelEntry) {
        this.impactModelEntry = impactModelEntry;
    }

    @Override
    public void loadBinaries(boolean load) {
        this.loadBinaries = load;
    }

    @Override
    public void finalizeSave() {
    }

}
