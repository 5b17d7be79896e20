/*
 * Common base of every sweep: its shots and its wave type.
 */
package fr.m2m.capture.review.sweep;

import fr.m2m.capture.review.transducer.EWaveType;

import java.util.List;

public interface ISweep {

    List<IShot> getShots();

    EWaveType getWaveType();
}
