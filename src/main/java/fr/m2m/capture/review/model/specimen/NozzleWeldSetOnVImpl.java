/*
 * Set-on V nozzle weld: unlike the set-in variants, it welds on the assembly's secondary geometry.
 * It reports the record's variable-angle flag instead of the inherited false.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeldSetOnV;
import fr.m2m.capture.review.specimen.IAssembly;

public class NozzleWeldSetOnVImpl extends NozzleWeldVImpl {

	public NozzleWeldSetOnVImpl(final NozzleWeldSetOnV nozzleWeldSetOnV, final Nozzle nozzle, final IAssembly assembly) {
		super(nozzleWeldSetOnV, nozzle, assembly.getSecondaryGeometry().asCylinder());
	}

	@Override
	protected NozzleWeldSetOnV getNozzleWeld() {
		return (NozzleWeldSetOnV) nozzleWeld;
	}

	@Override
	public boolean isVariableAngle() {
		return getNozzleWeld().isVariableAngle();
	}
}
