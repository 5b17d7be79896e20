/*
 * Wraps one salvo of an Impact configuration and its Rafale settings, exposing pulse,
 * digitization, gain and sweep views built from them. Each view is built on its first getter call
 * and cached in a field, so later calls return the same object. The salvoId indexes per-salvo
 * lists in the configuration and feeds the display name. Subclasses provide type() and
 * asStandardSalvo(), which decide whether the gain gets a synchro gate.
 */
package fr.m2m.capture.review;

import fr.pelnenia.impact.access.GekkoNameUtil;
import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.ReglageHardTransducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.review.dto.DigitizationDTO;
import fr.m2m.capture.review.dto.PulseDTO;
import fr.m2m.capture.review.gain.GainImpl;
import fr.m2m.capture.review.gain.IGain;
import fr.m2m.capture.review.salvo.ESalvoType;
import fr.m2m.capture.review.salvo.ESignalForm;
import fr.m2m.capture.review.salvo.IDigitization;
import fr.m2m.capture.review.salvo.IPulse;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.sweep.ISweep;
import fr.m2m.capture.review.transducer.IProbe;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.util.List;
import java.util.Set;

public abstract class ASalvoImpl implements ISalvo
{
	/**
	 * Used both as a list index into per-salvo settings (time delays, signal forms) and to build
	 * the salvo name, so it must be a valid index into those lists.
	 */
	protected final int salvoId;
	protected final Impact impact;
	protected final Rafale rafale;
	protected final IFrameAccess frameAccess;
	protected final Set<Integer> triggerIds;
	protected final HardwareInfoProperties hwInfoProperties;
	protected final AcquisitionInfoProperties acqInfoProperties;
	protected final IProbe emitter;
	protected final IProbe receiver;
	protected final IScan scan;
	protected final List<ITransducer> transducers;

	/**
	 * Lazily filled caches, null until the matching getter first runs; nothing here resets them,
	 * so later changes to the rafale are not reflected.
	 */
	protected IPulse pulse;
	protected IDigitization digitization;
	protected IGain gain;
	protected ISweep sweep;

	public ASalvoImpl(int salvoId, Impact impact, Rafale rafale, IFrameAccess frameAccess, Set<Integer> triggerIds,
			HardwareInfoProperties hwInfoProperties, AcquisitionInfoProperties acqInfoProperties, IProbe emitter,
			IProbe receiver, IScan scan, List<ITransducer> transducers)
	{
		this.salvoId = salvoId;
		this.impact = impact;
		this.rafale = rafale;
		this.frameAccess = frameAccess;
		this.triggerIds = triggerIds;
		this.hwInfoProperties = hwInfoProperties;
		this.acqInfoProperties = acqInfoProperties;
		this.emitter = emitter;
		this.receiver = receiver;
		this.scan = scan;
		this.transducers = transducers;
	}

	public String getName()
	{
		return this.getName(ELang.EN);
	}

	/**
	 * Only EN and FR are mapped; any other ELang value falls out of the switch and throws
	 * UnsupportedOperationException.
	 */
	public String getName(ELang lang)
	{
		switch (lang)
		{
			case EN:
				return GekkoNameUtil.getCompleteSalveName(GekkoNameUtil.ELanguage.EN, this.impact, this.salvoId);
			case FR:
				return GekkoNameUtil.getCompleteSalveName(GekkoNameUtil.ELanguage.FR, this.impact, this.salvoId);
		}
		throw new UnsupportedOperationException();
	}

	@Override
	public IProbe getEmitter()
	{
		return this.emitter;
	}

	@Override
	public IProbe getReceiver()
	{
		return this.receiver;
	}

	public IPulse getPulse()
	{
		if (this.pulse == null)
		{
			// Voltage and width come from the emission transducer's hardware settings, not the
			// reception side.
			ReglageHardTransducer reglageHardTransducer = this.rafale.getTransducerEmission()
																	  .getReglageHardTransducer();
			double pulseVoltage = reglageHardTransducer.getTensionEmetteur();
			double pulseWidth = reglageHardTransducer.getLargeurPic();

			this.pulse = new PulseDTO(pulseVoltage, pulseWidth);
		}
		return this.pulse;
	}

	@Override
	public IDigitization getDigitization()
	{
		if (this.digitization == null)
		{
			double digitStart = this.rafale.getRafaleParamAcq().getDepart();
			// The window end is start plus depth, e.g. a start of 10 and a depth of 50 give an end
			// of 60.
			double digitEnd = digitStart + this.rafale.getRafaleParamAcq().getProfondeur();
			// The sampling step is derived from the reception transducer, since that is the side
			// being digitized.
			double digitStep = ImpactTools.getDt(this.rafale.getTransducerReception());
			// Throws if the time-delay list has no entry at salvoId.
			double timeOffset = this.impact.getReglage().getMotion().getTimeDelay().get(this.salvoId);
			this.digitization = new DigitizationDTO(digitStart, digitEnd, digitStep, timeOffset, null, this.getSignalForm());
		}
		return this.digitization;
	}


	protected ESignalForm getSignalForm()
	{
		// Reads this salvo's entry from the acquisition layout and converts it to the review enum.
		return getESignalForm(this.impact.getApplication().getFamilleApp().getLayoutAcquisition().getSignalForm().get(this.salvoId));
	}


	@Override
	public IGain getGain()
	{
		if (this.gain == null)
		{
			// Only standard salvos pass a synchro gate to the gain; every other type gets null.
			if (this.type() == ESalvoType.STANDARD)
				this.gain = new GainImpl(this.salvoId, this.rafale, this.frameAccess, this.triggerIds, this.asStandardSalvo()
																										  .getSynchroGate());
			else // no synchro gate for non-standard salvos
				this.gain = new GainImpl(this.salvoId, this.rafale, this.frameAccess, this.triggerIds, null);
		}
		return this.gain;
	}

	public ISweep getSweep()
	{
		if (this.sweep == null)
		{
			CalibrationTirs calibrationTirs = this.rafale.getCalibTirs();
			// A sweep exists only for scanning calibrations; otherwise sweep stays null, the
			// lookup repeats on each call, and null is returned.
			if (calibrationTirs instanceof CalibrationBalayage)
			{
				Balayage balayage = ((CalibrationBalayage) calibrationTirs).getBalayage();
				int emissionChannelOffset;
				int receptionChannelOffset;
				// For TRL probes that are not dual continuous, and for pitch-catch, reception
				// channels are numbered after the emitter's elements. For example, a 16-element
				// emitter gives a reception offset of 16. Other probes share channel numbering
				// from 0.
				if ((ImpactTools.isTRL(this.rafale.getTransducerReception()) && !ImpactTools.isDualContinuous(
						this.rafale.getTransducerReception())) || ImpactTools.isPitchCatch(this.rafale.getTransducerReception()))
				{
					emissionChannelOffset = 0;
					receptionChannelOffset = ImpactTools.computeNbElements(this.rafale.getTransducerEmission());
				}
				else
				{
					emissionChannelOffset = 0;
					receptionChannelOffset = 0;
				}

				this.sweep = ObjectFactory.createSweep(balayage, this, this.scan, this.transducers, emissionChannelOffset,
						receptionChannelOffset);
			}
		}
		return this.sweep;
	}

	/**
	 * RECTIFIED and WAVE both map to WAVE, because the review model has no separate rectified
	 * form; any other value throws.
	 */
	private static ESignalForm getESignalForm(EnumSignalForm enumSignalForm)
	{
		switch (enumSignalForm)
		{
			case ENVELOPE:
				return ESignalForm.ENVELOPE;
			case RECTIFIED:
			case WAVE:
				return ESignalForm.WAVE;
		}
		throw new UnsupportedOperationException();
	}
}
