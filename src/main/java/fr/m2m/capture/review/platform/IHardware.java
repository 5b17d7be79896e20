/*
 * Serial number, product, revision and calibration date of the acquisition hardware.
 */
package fr.m2m.capture.review.platform;

import java.util.Date;

/**
 * The acquisition hardware.
 */
public interface IHardware {

    String getSerialNumber();

    EProductType getProductType();

    String getProductRevision();

    Date getCalibrationDate();
}
