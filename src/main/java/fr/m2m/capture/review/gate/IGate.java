package fr.m2m.capture.review.gate;

import fr.m2m.capture.review.ELang;
import fr.m2m.capture.review.colorMap.IColorMap;

public interface IGate {

    /**
     * @return the id of a user gate, -1 for the gates that have none (digitisation, TOFD gates)
     */
    default int getGateId() {
        return -1;
    }

    String getName();

    String getName(ELang lang);

    IColorMap getSignalValueColorMap();

    IColorMap getSignalTimeColorMap();

    IColorMap getSignalDepthColorMap();

    IGateRecording getRecording();

    EDetectionMode getDetectionMode();

    IThreshold getThreshold();

    IRange getRange();

    IGate getSynchronizingGate();
}
