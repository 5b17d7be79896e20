/*
 * Base nozzle weld model with two construction modes. The public mode works over a Fillet, which
 * supplies the inner and outer radii. The protected mode lets subclasses work over a NozzleWeld,
 * its nozzle and the cylinder being welded. Inner and outer chamfers are built by overridable
 * create methods on first request and cached by final getters, so subclasses change the shapes
 * only through those create methods. A bead exists only in the NozzleWeld mode.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.AsymmetricChamfer;
import fr.pelnenia.impact.uimodel.Fillet;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.m2m.capture.review.specimen.ICylinder;
import fr.m2m.capture.review.specimen.INozzleWeld;
import fr.m2m.capture.review.specimen.IWeldBead;
import fr.m2m.capture.review.specimen.IWeldChamfer;

public class NozzleWeldImpl implements INozzleWeld {

	private final Fillet fillet;
	private final Nozzle nozzle;
	protected final NozzleWeld nozzleWeld;
	protected final ICylinder weldedCylinder;

	private IWeldChamfer innerChamfer;
	private IWeldChamfer outterChamfer;

	private IWeldBead bead;

	/**
	 * Fillet mode: the weld, nozzle and welded cylinder stay null, so getBead and
	 * getWeldedCylinder return null.
	 */
	public NozzleWeldImpl(final Fillet fillet) {
		this.fillet = fillet;
		this.nozzleWeld = null;
		this.nozzle = null;
		this.weldedCylinder = null;
	}

	protected NozzleWeldImpl(final NozzleWeld nozzleWeld, final Nozzle nozzle, final ICylinder weldedCylinder) {
		this.fillet = null;
		this.nozzleWeld = nozzleWeld;
		this.nozzle = nozzle;
		this.weldedCylinder = weldedCylinder;
	}

	/**
	 * Reads the fillet, so it needs Fillet mode unless a subclass overrides it, as the K and V
	 * subclasses do.
	 */
	public double getInnerRadius() {
		return fillet.getInnerRadius();
	}

	public double getOutterRadius() {
		return fillet.getOuterRadius();
	}

	public final IWeldChamfer getInnerChamfer() {
		// A null result is not cached, so the create method runs again on every call that finds
		// null.
		if (innerChamfer == null) {
			innerChamfer = createInnerChamfer();
		}
		return innerChamfer;
	}

	public final IWeldChamfer getOutterChamfer() {
		if (outterChamfer == null) {
			outterChamfer = createOutterChamfer();
		}
		return outterChamfer;
	}

	protected IWeldChamfer createInnerChamfer() {
		return null;
	}

	protected IWeldChamfer createOutterChamfer() {
		return null;
	}

	protected NozzleWeld getNozzleWeld() {
		return nozzleWeld;
	}

	protected AsymmetricChamfer getChamfer() {
		return null;
	}

	public IWeldBead getBead() {
		// Skipped in Fillet mode, where nozzleWeld is null, so the bead stays null.
		if (bead == null && nozzleWeld != null) {
			bead = new NozzleWeldBeadImpl(nozzleWeld, nozzle);
		}
		return bead;
	}

	public ICylinder getWeldedCylinder() {
		return weldedCylinder;
	}

	public boolean isVariableAngle() {
		return false;
	}
}
