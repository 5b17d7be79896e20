/*
 * Presents a BalayageElectronique as a linear sweep, handing the shared constructor arguments to
 * ASweepImpl and answering the angle, aperture and wave-type queries by reading the kept object
 * directly.
 */
package fr.m2m.capture.review.model.sweep;

import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.sweep.ILinearSweep;
import fr.m2m.capture.review.transducer.EWaveType;
import fr.m2m.capture.review.transducer.ITransducer;

import java.util.List;

public class LinearSweepImpl extends ASweepImpl implements ILinearSweep {
	private final BalayageElectronique balayageElectronique;

	public LinearSweepImpl(BalayageElectronique balayageElectronique, ISalvo salvo, IScan scan, List<ITransducer> transducers, int emissionChannelOffset, int receptionChannelOffset) {
		super(balayageElectronique, salvo, scan, transducers, emissionChannelOffset, receptionChannelOffset);
		this.balayageElectronique = balayageElectronique;
	}

	@Override
	public double getAngle() {
		return this.balayageElectronique.getAngle();
	}

	@Override
	public int getApertureFirstElement() {
		// Element numbers from the source are shifted down by one, so getPremierElement 1 becomes
		// 0; getApertureLastElement applies the same shift, which keeps both bounds on one scale.
		return (this.balayageElectronique.getPremierElement() - 1);
	}

	@Override
	public int getApertureLastElement() {
		return (this.balayageElectronique.getDernierElement() - 1);
	}
	
	@Override
	public int getApertureElementCount() {
		return this.balayageElectronique.getOuverture();
	}
	
	@Override
	public double getApertureStep() {
		return this.balayageElectronique.getPas();
	}
	
	@Override
	public EWaveType getWaveType() {
		// The wave type goes through SweepUtils.getWaveType, the same conversion the other sweep
		// classes apply to their own wave type values.
		return SweepUtils.getWaveType(this.balayageElectronique.getTypeOnde());
	}
}
