/*
 * A scanner exposes a name and a list of encoded axes, and the marker subinterfaces here inherit
 * exactly these two.
 */
package fr.m2m.capture.review.scanner;

import java.util.List;

public interface IScanner {

    String getName();

    List<IEncodedAxis> getEncodedAxis();
}
