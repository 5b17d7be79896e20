/*
 * TOFD settings: PCS, time delay, and the lateral wave and back-wall echo times with their gates.
 */
package fr.m2m.capture.review.salvo;

import fr.m2m.capture.review.gate.IGate;

public interface ITofdSettings {

    double getPcs();

    double getTimeDelay();

    double getLateralWaveTime();

    double getBackWallEchoTime();

    IGate getLateralWaveGate();

    IGate getBackWallEchoGate();
}
