/*
 * Immutable pulse value: the voltage and width are fixed in the constructor and exposed read-only
 * through the IPulse accessors.
 */
package fr.m2m.capture.review.dto;

import fr.m2m.capture.review.salvo.IPulse;

public class PulseDTO implements IPulse {
    private final double voltage;
    private final double width;

    public PulseDTO(double voltage, double width) {
        this.voltage = voltage;
        this.width = width;
    }

    public double getVoltage() {
        return voltage;
    }

    public double getWidth() {
        return width;
    }
}
