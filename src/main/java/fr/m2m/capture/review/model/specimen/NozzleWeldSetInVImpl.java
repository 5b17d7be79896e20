/*
 * Set-in V nozzle weld that welds on the assembly's main geometry, converted with asCylinder, and
 * narrows getNozzleWeld to NozzleWeldSetInV. The chamfer shape comes from the V parent.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInV;
import fr.m2m.capture.review.specimen.IAssembly;

public class NozzleWeldSetInVImpl extends NozzleWeldVImpl {

	public NozzleWeldSetInVImpl(final NozzleWeldSetInV nozzleWeldSetInV, final Nozzle nozzle, final IAssembly assembly) {
		super(nozzleWeldSetInV, nozzle, assembly.getMainGeometry().asCylinder());
	}

	@Override
	protected NozzleWeldSetInV getNozzleWeld() {
		return (NozzleWeldSetInV) nozzleWeld;
	}

}
