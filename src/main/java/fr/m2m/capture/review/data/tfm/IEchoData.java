package fr.m2m.capture.review.data.tfm;

import java.util.List;

/**
 * An echo: a line of pixels.
 */
public interface IEchoData {

    List<IPixelData> getPixels();
}
