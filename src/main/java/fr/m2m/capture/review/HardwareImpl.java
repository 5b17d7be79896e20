/*
 * Reports the serial number, product type, product revision and calibration date of the capture
 * platform. Each getter asks the inspection property manager for its platform info properties on
 * every call, so nothing is cached here and each value reflects what the manager holds at that
 * moment.
 */
package fr.m2m.capture.review;

import fr.pelnenia.impact.access.CaptureInspectionPropertyManager;
import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.capture.review.platform.IHardware;

import java.util.Date;

/**
 * Implementation of the hardware.
 */
public class HardwareImpl implements IHardware {
	
	private final CaptureInspectionPropertyManager inspectionPropertyManager;
	
	public HardwareImpl(final CaptureInspectionPropertyManager inspectionPropertyManager) {
		this.inspectionPropertyManager = inspectionPropertyManager;
	}

	@Override
	public String getSerialNumber() {
		return inspectionPropertyManager.getPlateformInfoProperties().getSN();
	}
	
	@Override
	public EProductType getProductType() {
		return inspectionPropertyManager.getPlateformInfoProperties().getProductType();
	}
	
	@Override
	public String getProductRevision() {
		return inspectionPropertyManager.getPlateformInfoProperties().getProductRevision();
	}
	
	@Override
	public Date getCalibrationDate() {
		return inspectionPropertyManager.getPlateformInfoProperties().getCalibrationDate();
	}
}
