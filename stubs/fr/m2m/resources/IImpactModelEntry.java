// Small working replacement written for this project: stands in for the maker's fr.m2m.resources.IImpactModelEntry (library not served by any registry).
package fr.m2m.resources;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

/** Container of an impact model: root.xml and its binary files. */
public interface IImpactModelEntry {

    IEntry getRootXmlEntry();

    IEntry getBinaryEntry(Path path);

    List<Path> getBinaryEntryNames() throws IOException;

    void invalidateFileSystemInfo();
}
