/*
 * Nozzle weld given by inner and outer radii and chamfers, a bead and a welded cylinder.
 */
package fr.m2m.capture.review.specimen;

public interface INozzleWeld extends IWeld {

    double getInnerRadius();

    double getOutterRadius();

    IWeldChamfer getInnerChamfer();

    IWeldChamfer getOutterChamfer();

    IWeldBead getBead();

    ICylinder getWeldedCylinder();

    boolean isVariableAngle();
}
