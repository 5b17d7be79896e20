/*
 * Builds three property sets for an inspection data file: acquisition info, hardware info and
 * platform info. Each set starts empty and is loaded only from the entry the file actually
 * contains. After construction the getters hand out those same three objects, so callers read from
 * and write to shared live instances.
 */
package fr.pelnenia.impact.access;

import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.io.IOException;

/**
 * Impact properties manager
 * This class is used to retrieve/store Impact properties but also HW config
 */
public class CaptureInspectionPropertyManager {

    private final AcquisitionInfoProperties acqInfoProperties;
    private final HardwareInfoProperties hwInfoProperties;
    private final PlateformProperties plateformProperties;

	/* **************************************************************************
	 * 
	 * 									CTOR
     * 
     **************************************************************************/

    public CaptureInspectionPropertyManager(IInspectionImpactDataFile dataFile) throws IOException {

        acqInfoProperties = new AcquisitionInfoProperties();
        hwInfoProperties = new HardwareInfoProperties();
        plateformProperties = new PlateformProperties();

        // A missing entry is not an error: the set stays empty and its getters fall back to their
        // own defaults. A load that fails throws IOException out of the constructor, so no partly
        // built manager is returned.
        if (dataFile.getAcqInfoEntry().exists())
            acqInfoProperties.load(dataFile.getAcqInfoEntry());

        if (dataFile.getHardwareInfoEntry().exists())
            hwInfoProperties.load(dataFile.getHardwareInfoEntry());

        if (dataFile.getPlateformInfoEntry().exists())
            plateformProperties.load(dataFile.getPlateformInfoEntry());
    }

	/* **************************************************************************
	 * 
	 * 									PUBLIC
	 * 
	 **************************************************************************/

    public AcquisitionInfoProperties getAcqInfoProperties() {
        // The returned object is the field itself, so changes made by a caller are seen by every
        // other holder of this manager.
        return acqInfoProperties;
    }

    public HardwareInfoProperties getHwInfoProperties() {
        return hwInfoProperties;
    }

    public PlateformProperties getPlateformInfoProperties() {
        return plateformProperties;
    }
}
