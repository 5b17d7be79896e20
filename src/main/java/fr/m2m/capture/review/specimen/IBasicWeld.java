/*
 * Weld given by chamfers on both faces, a heat affected zone and a gap.
 */
package fr.m2m.capture.review.specimen;

public interface IBasicWeld extends IWeld {

    EWeldOrientation getOrientation();

    EWeldSymmetry getSymmetry();

    IWeldChamfer getTopChamfer();

    IWeldChamfer getBottomChamfer();

    IHaz getHaz();

    double getGap();
}
