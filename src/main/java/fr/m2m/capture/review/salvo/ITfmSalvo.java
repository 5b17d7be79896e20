package fr.m2m.capture.review.salvo;

import fr.m2m.capture.review.colorMap.IColorMap;

public interface ITfmSalvo extends ISalvo {

    IColorMap getImageValueColorMap();

    IColorMap getImageDepthColorMap();

    /** The recorded data, or null when the acquisition has no frame access. */
    ITfmRecording getRecording();

    ITfmArea getArea();

    ETfmMode getMode();

    boolean isPci();
}
