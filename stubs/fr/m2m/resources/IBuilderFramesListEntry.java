// Small working replacement written for this project: stands in for the maker's fr.m2m.resources.IBuilderFramesListEntry (library not served by any registry).
package fr.m2m.resources;

import java.util.Set;

/** Reads the list of the frame ids of an acquisition. */
public interface IBuilderFramesListEntry {

    /** Fills the given set (or a new one when null) with the frame ids, null when there is no list. */
    Set<Integer> buildListFromFile(Set<Integer> setToFill);
}
