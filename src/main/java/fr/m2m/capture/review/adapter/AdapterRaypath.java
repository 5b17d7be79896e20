/*
 * Converts RaypathContainer values to and from file-name strings during model marshalling, keeping
 * each container in its own binary entry under the model root. marshal only assigns a numbered
 * name and holds the container in memory. Nothing is written until finalizeSave writes every
 * pending container and clears the map. setImpactModelEntry must be called before unmarshal or
 * finalizeSave, because both resolve entries through root.
 */
package fr.m2m.capture.review.adapter;

import fr.pelnenia.impact.core.IBinaryFileNumbered;
import fr.pelnenia.impact.core.IImpactModelEntrySettable;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.uimodel.Adapter3;
import fr.m2m.hal.exceptions.HALFileAccessException;
import fr.m2m.resources.IEntry;
import fr.m2m.resources.IImpactModelEntry;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class AdapterRaypath extends Adapter3 implements IImpactModelEntrySettable, IBinaryFileNumbered{
    
    private static final String PREFIX = "binaryFile_";

    private static final String BASE_NAME = "raypath_";

    private static final String EXTENSION = ".bin";
    
    /**
     * Containers waiting to be written, keyed by their generated file name.
     */
    private final Map<String, RaypathContainer> raypathContainerMap = new HashMap<>();

    private IImpactModelEntry root = null;
    
    private boolean loadBinaries = true;

    /**
     * Counter for generated names. Three marshal calls after a reset give
     * binaryFile_raypath_0.bin, binaryFile_raypath_1.bin and binaryFile_raypath_2.bin.
     */
    private int binaryFileNumber = 0;

    @Override
    public RaypathContainer unmarshal(String v) {
        // Only names matching the generated pattern are loaded, for example
        // binaryFile_raypath_12.bin. Any other string, or a call with loading disabled, yields
        // null without touching root.
        if (loadBinaries && v.matches(PREFIX  + BASE_NAME + "\\d+" + EXTENSION)) {
            final Path path = Paths.get(v);
            final IEntry binaryEntry = root.getBinaryEntry(path);
            try (InputStream binInStream = binaryEntry.read()) {
                return RaypathContainer.load(binInStream);
            }
            catch (IOException e) {
                // The checked IOException is rethrown as HALFileAccessException, naming the entry
                // that failed.
                throw new HALFileAccessException(binaryEntry, e);
            }
        }
        return null;
    }

    @Override
    public String marshal(RaypathContainer v) {
        String fileName = PREFIX + BASE_NAME + binaryFileNumber++ + EXTENSION;
        raypathContainerMap.put(fileName,v);
        return fileName;
    }

    @Override
    public void setImpactModelEntry(IImpactModelEntry root) {
        this.root = root;
    }

    @Override
    public void loadBinaries(boolean load) {
        this.loadBinaries = load;
    }

    @Override
    public void resetBinaryFileNumber() {
        binaryFileNumber = 0;
    }

    @Override
    public void finalizeSave() throws IOException {
        for (Entry<String, RaypathContainer> entry :raypathContainerMap.entrySet()) {
            String fileName = entry.getKey();
            RaypathContainer raypathContainer = entry.getValue();
            final Path path = Paths.get(fileName);
            final IEntry binaryEntry = root.getBinaryEntry(path);
            try (OutputStream binOutStream = binaryEntry.create()) {
                raypathContainer.save(binOutStream);
            }
            catch (IOException e) {
                throw new HALFileAccessException(binaryEntry, e);
            }
        }
        // Clearing stops a later save from writing these containers again.
        raypathContainerMap.clear();
    }
}
