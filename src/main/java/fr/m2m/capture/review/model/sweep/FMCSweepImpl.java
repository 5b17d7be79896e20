/*
 * Presents an FTP as a linear sweep: the shared constructor arguments go to ASweepImpl, wave type
 * and aperture bounds are read from the kept FTP, and angle, element count and step are fixed
 * values.
 */
package fr.m2m.capture.review.model.sweep;

import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.util.FTPTools;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.sweep.ILinearSweep;
import fr.m2m.capture.review.transducer.EWaveType;
import fr.m2m.capture.review.transducer.ITransducer;

import java.util.List;

public class FMCSweepImpl extends ASweepImpl implements ILinearSweep {
	private final FTP ftp;

	public FMCSweepImpl(FTP ftp, ISalvo salvo, IScan scan, List<ITransducer> transducers, int emissionChannelOffset, int receptionChannelOffset) {
		super(ftp, salvo, scan, transducers, emissionChannelOffset, receptionChannelOffset);
		this.ftp = ftp;
	}

	@Override
	public EWaveType getWaveType() {
		return SweepUtils.getWaveType(FTPTools.getTypeOfFirstWave(this.ftp));
	}

	@Override
	public double getAngle() {
		return 0.0;
	}

	@Override
	public int getApertureFirstElement() {
		return (this.ftp.getFirstElement() - 1);
	}

	@Override
	public int getApertureLastElement() {
		// The span runs from the shifted first element across the whole aperture, so first element
		// 5 with aperture 16 gives 4 + 15 = 19.
		return ((this.ftp.getFirstElement() - 1) + (this.ftp.getAperture() - 1));
	}

	@Override
	public int getApertureElementCount() {
		return 1;
	}

	@Override
	public double getApertureStep() {
		return 1.0;
	}
}
