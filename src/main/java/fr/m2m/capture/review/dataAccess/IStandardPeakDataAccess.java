package fr.m2m.capture.review.dataAccess;

import fr.m2m.capture.review.data.standard.ISampleData;

import java.io.IOException;
import java.util.List;
import java.util.Set;

public interface IStandardPeakDataAccess {

    float getMinSignalValue();

    float getMaxSignalValue();

    float getRefSignalValue();

    Set<Integer> getTriggerIds();

    int getShotCount();

    /**
     * @return the peak of each shot for the given trigger
     */
    List<ISampleData> getPeaks(int triggerDate) throws IOException;
}
