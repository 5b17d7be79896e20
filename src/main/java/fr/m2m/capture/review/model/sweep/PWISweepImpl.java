/*
 * Presents an FTP as a sectorial sweep by combining two sources. The FTP, which is also handed to
 * ASweepImpl, supplies the wave type and aperture bounds. The separate SectorialSweep given at
 * construction supplies the initial angle, final angle and angle step.
 */
package fr.m2m.capture.review.model.sweep;

import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.SectorialSweep;
import fr.pelnenia.impact.util.FTPTools;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.sweep.ISectorialSweep;
import fr.m2m.capture.review.transducer.EWaveType;
import fr.m2m.capture.review.transducer.ITransducer;

import java.util.List;

public class PWISweepImpl extends ASweepImpl implements ISectorialSweep {
	private final FTP ftp;
	private final SectorialSweep emissionSweep;

	public PWISweepImpl(FTP ftp, SectorialSweep emissionSweep, ISalvo salvo, IScan scan, List<ITransducer> transducers, int emissionChannelOffset, int receptionChannelOffset) {
		super(ftp, salvo, scan, transducers, emissionChannelOffset, receptionChannelOffset);
		this.ftp = ftp;
		this.emissionSweep = emissionSweep;
	}

	@Override
	public EWaveType getWaveType() {
		return SweepUtils.getWaveType(FTPTools.getTypeOfFirstWave(this.ftp));
	}

	@Override
	public double getInitialAngle() {
		// The angles come from emissionSweep, not from the FTP, so that object must be non-null
		// for the angle getters to work.
		return this.emissionSweep.getInitialAngle();
	}

	@Override
	public double getFinalAngle() {
		return this.emissionSweep.getFinalAngle();
	}

	@Override
	public double getAngleStep() {
		return this.emissionSweep.getAngleStep();
	}

	@Override
	public int getApertureFirstElement() {
		return (this.ftp.getFirstElement() - 1);
	}

	@Override
	public int getApertureLastElement() {
		// This is the same bound as FMCSweepImpl: first element 1 with aperture 8 gives 0 + 7 = 7.
		return ((this.ftp.getFirstElement() - 1) + (this.ftp.getAperture() - 1));
	}
}
