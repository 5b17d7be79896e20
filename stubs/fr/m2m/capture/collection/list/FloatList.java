// Small working replacement written for this project: stands in for the maker's fr.m2m.capture.collection.list.FloatList (library not served by any registry).
package fr.m2m.capture.collection.list;

/** Read-only list of primitive floats. */
public interface FloatList {

    int size();

    float get(int index);
}
