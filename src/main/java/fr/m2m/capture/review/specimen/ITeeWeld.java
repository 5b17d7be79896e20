/*
 * Tee weld with a chamfer and a bead on each side.
 */
package fr.m2m.capture.review.specimen;

public interface ITeeWeld extends IWeld {

    IWeldChamfer getLeftChamfer();

    IWeldChamfer getRightChamfer();

    IWeldBead getLeftBead();

    IWeldBead getRightBead();
}
