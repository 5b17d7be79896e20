/*
 * Reads a DGS reflector's depth and diameter from the wrapped configuration model on every call,
 * so the values always follow whatever that model currently holds.
 */
package fr.m2m.capture.review.tcg;

import fr.pelnenia.impact.uimodel.ConfigurationAVGSDH;
import fr.m2m.capture.review.gain.IDgs;

public class DgsImpl implements IDgs {

    /** From SDH model */
    private final ConfigurationAVGSDH configurationAVGSDH;

    public DgsImpl(final ConfigurationAVGSDH pConfigurationAVGSDH) {
        super();
        configurationAVGSDH = pConfigurationAVGSDH;
    }

    public double getReflectorDepth() {
        return configurationAVGSDH.getDepth();
    }

    public double getReflectorDiameter() {
        return configurationAVGSDH.getDiameter();
    }
}
