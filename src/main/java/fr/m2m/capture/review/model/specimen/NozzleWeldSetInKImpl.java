/*
 * Set-in K nozzle weld that welds on the assembly's main geometry, converted with asCylinder, and
 * narrows getNozzleWeld to NozzleWeldSetInK. The chamfer shapes come from the K parent.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInK;
import fr.m2m.capture.review.specimen.IAssembly;

public class NozzleWeldSetInKImpl extends NozzleWeldKImpl {

	public NozzleWeldSetInKImpl(final NozzleWeldSetInK nozzleWeldSetInK, final Nozzle nozzle, final IAssembly assembly) {
		super(nozzleWeldSetInK, nozzle, assembly.getMainGeometry().asCylinder());
	}

	@Override
	protected NozzleWeldSetInK getNozzleWeld() {
		return (NozzleWeldSetInK) nozzleWeld;
	}

}
