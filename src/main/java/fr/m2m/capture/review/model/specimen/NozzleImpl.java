/*
 * Presents a Nozzle as an IAssembly of two cylinders, each built by ObjectFactory from the
 * nozzle's first or second cylinder on first request and then cached. The weld angle comes from
 * the nozzle; the weld offset is derived from the main cylinder.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.Nozzle;
import fr.m2m.capture.review.ObjectFactory;
import fr.m2m.capture.review.specimen.IAssembly;
import fr.m2m.capture.review.specimen.ICylinder;

public class NozzleImpl implements IAssembly {

	private final Nozzle nozzle;
	private ICylinder mainCylinder;
	private ICylinder secondaryCylinder;

	public NozzleImpl(final Nozzle nozzle) {
		this.nozzle = nozzle;
	}

	@Override
	public ICylinder getMainGeometry() {
		if (mainCylinder == null) {
			mainCylinder = ObjectFactory.createCylinder(nozzle.getFirstCylinder());
		}
		return mainCylinder;
	}

	@Override
	public ICylinder getSecondaryGeometry() {
		if (secondaryCylinder == null) {
			secondaryCylinder = ObjectFactory.createCylinder(nozzle.getSecondCylinder());
		}
		return secondaryCylinder;
	}

	public double getWeldAngle() {
		return nozzle.getNozzleAngle();
	}

	public double getWeldOffset() {
		// The offset is half the main cylinder's length, so 300 gives 150. Calling it builds the
		// main cylinder if it does not exist yet.
		return getMainGeometry().getLength() / 2d;
	}

}
