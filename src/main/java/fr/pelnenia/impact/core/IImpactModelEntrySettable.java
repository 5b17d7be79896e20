package fr.pelnenia.impact.core;

import fr.m2m.resources.IImpactModelEntry;

import java.io.IOException;

/**
 * An adapter that reads or writes side binaries of the model entry it is given.
 */
public interface IImpactModelEntrySettable {

    /**
     * Set the entry first, since the binaries are read from or written to it.
     */
    void setImpactModelEntry(IImpactModelEntry impactModelEntry);

    void loadBinaries(boolean load);

    /** Writes the binaries collected while marshalling. */
    void finalizeSave() throws IOException;
}
