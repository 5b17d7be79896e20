// Small working replacement written for this project: stands in for the maker's fr.m2m.resources.IImpactDataEntry (library not served by any registry).
package fr.m2m.resources;

/** Container of an acquisition: the model plus the acquired data, as the frame access reads it. */
public interface IImpactDataEntry extends IImpactModelEntry {

    IEntry getDataEntry();

    IEntry getDataPeaksEntry(String dataPeaksFileName);

    IEntry getM2KConfigXmlEntry();

    IEntry getAcquiInfoXmlEntry();

    IEntry getAcqAdEntry();

    IEntry getAcqDataEntry();

    IEntry getAcqDescEntry();

    IEntry getAcqDescXmlEntry();

    IEntry getAcqGridEntry();

    IEntry getCivaConfigEntry();

    /** Records that the given entry of this container is corrupted. */
    void markAsCorrupted(IEntry cause);
}
