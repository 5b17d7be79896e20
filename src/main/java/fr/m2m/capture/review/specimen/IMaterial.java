/*
 * A material with a name, a density and longitudinal and shear wave speeds; getWaveSpeed returns
 * the speed that matches an EWaveType.
 */
package fr.m2m.capture.review.specimen;

import fr.m2m.capture.review.transducer.EWaveType;

public interface IMaterial {

    String getName();

    double getLWSpeed();

    double getSWSpeed();

    double getDensity();

    /** The speed of the given wave type: longitudinal or shear. */
    default double getWaveSpeed(EWaveType waveType) {
        switch (waveType) {
            case LW:
                return getLWSpeed();
            case SW:
                return getSWSpeed();
        }
        // Reached only if EWaveType gains a value that the switch does not list; a null waveType
        // throws NullPointerException at the switch first.
        throw new UnsupportedOperationException();
    }
}
