/*
 * Presents a BalayageSectoriel as a sectorial sweep. Angles and wave type are read from it
 * directly, while the aperture bounds depend on the runtime type of its aperture. A
 * StandardAperture gives a contiguous range from its first element and element count. A
 * CustomAperture gives bounds from its emission and reception element lists.
 */
package fr.m2m.capture.review.model.sweep;

import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.CustomAperture;
import fr.pelnenia.impact.uimodel.StandardAperture;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.sweep.ISectorialSweep;
import fr.m2m.capture.review.transducer.EWaveType;
import fr.m2m.capture.review.transducer.ITransducer;

import java.util.List;

public class SectorialSweepImpl extends ASweepImpl implements ISectorialSweep {
	private final BalayageSectoriel balayageSectoriel;

	public SectorialSweepImpl(BalayageSectoriel balayageSectoriel, ISalvo salvo, IScan scan, List<ITransducer> transducers, int emissionChannelOffset, int receptionChannelOffset) {
		super(balayageSectoriel, salvo, scan, transducers, emissionChannelOffset, receptionChannelOffset);
		this.balayageSectoriel = balayageSectoriel;
	}

	@Override
	public double getInitialAngle() {
		return this.balayageSectoriel.getAngleDebut();
	}

	@Override
	public double getFinalAngle() {
		return this.balayageSectoriel.getAngleFin();
	}

	@Override
	public double getAngleStep() {
		return this.balayageSectoriel.getPasAngulaire();
	}

	@Override
	public int getApertureFirstElement() {
		int result;
		// Any aperture that is neither a StandardAperture nor a CustomAperture, including null,
		// falls through to the UnsupportedOperationException branch.
		if (this.balayageSectoriel.getAperture() instanceof StandardAperture) {
			StandardAperture standardAperture = (StandardAperture) this.balayageSectoriel.getAperture();
			result = standardAperture.getFirstElement() - 1;
		} else if (this.balayageSectoriel.getAperture() instanceof CustomAperture) {
			CustomAperture customAperture = (CustomAperture) this.balayageSectoriel.getAperture();
			// Only the first entry of each list is compared, so this is the lowest element only if
			// both lists are in ascending order, and an empty list makes get(0) throw
			// IndexOutOfBoundsException. For example, emission [3, 4, 5] and reception [2, 4] give
			// min(3, 2) - 1 = 1.
			result = Math.min(customAperture.getEmissionElements().get(0), customAperture.getReceptionElements().get(0)) - 1;
		} else {
			throw new UnsupportedOperationException();
		}
		return result;
	}

	@Override
	public int getApertureLastElement() {
		int result;
		if (this.balayageSectoriel.getAperture() instanceof StandardAperture) {
			StandardAperture standardAperture = (StandardAperture) this.balayageSectoriel.getAperture();
			// First element 5 with 8 elements gives 4 + 7 = 11.
			result = standardAperture.getFirstElement() - 1 + (standardAperture.getElementCount() - 1);
		} else if (this.balayageSectoriel.getAperture() instanceof CustomAperture) {
			CustomAperture customAperture = (CustomAperture) this.balayageSectoriel.getAperture();
			// This takes the last entry of each list; with emission [3, 4, 5] and reception [2, 4]
			// it gives max(5, 4) - 1 = 4.
			result = Math.max(
					customAperture.getEmissionElements().get(customAperture.getEmissionElements().size() - 1),
					customAperture.getReceptionElements().get(customAperture.getReceptionElements().size() - 1)
					) - 1;
		} else {
			throw new UnsupportedOperationException();
		}
		return result;
	}
	
	@Override
	public EWaveType getWaveType() {
		return SweepUtils.getWaveType(this.balayageSectoriel.getTypeOnde());
	}
}
