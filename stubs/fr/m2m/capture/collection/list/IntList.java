// Small working replacement written for this project: stands in for the maker's fr.m2m.capture.collection.list.IntList (library not served by any registry).
package fr.m2m.capture.collection.list;

/** Read-only list of primitive ints. */
public interface IntList {

    int size();

    int get(int index);
}
