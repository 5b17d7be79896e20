/*
 * An aperture as two sets of channel numbers, one for emission and one for reception, so no
 * channel repeats within a set.
 */
package fr.m2m.capture.review.sweep;

import java.util.Set;

public interface IAperture {

    Set<Integer> getEmmissionChannels();

    Set<Integer> getReceptionChannels();
}
