/*
 * Describes one gate of one salvo in a capture. Presence checks and compression factors are read
 * from the frame access's frame info, keyed by salvoId and gateId, and the create methods build
 * peak or signal data accessors for that gate. Each accessor gets the salvo's shot count and
 * per-shot start and end times derived from the range. It also gets the sampling period from the
 * rafale's reception transducer and whether the rafale is mono. When a digitization is supplied,
 * start times are raised to its start and end times lowered to its end; without one, the range
 * times pass through unchanged.
 */
package fr.m2m.capture.review;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.tools.FloatListTools;
import fr.m2m.capture.collection.opertor.unary.FloatUnaryOperator;
import fr.m2m.capture.review.dataAccess.IStandardPeakDataAccess;
import fr.m2m.capture.review.dataAccess.IStandardSignalDataAccess;
import fr.m2m.capture.review.dataAccess.StandardPeakDataAccessImpl;
import fr.m2m.capture.review.dataAccess.StandardPeakEchoDataAccessImpl;
import fr.m2m.capture.review.dataAccess.StandardSignalDataAccessImpl;
import fr.m2m.capture.review.gate.IGateRecording;
import fr.m2m.capture.review.gate.IRange;
import fr.m2m.capture.review.salvo.IDigitization;
import fr.m2m.hal.access.IFrameAccess;

import java.util.Optional;
import java.util.Set;

/**
 * Implementation of a gate recording.
 */
public class GateRecordingImpl implements IGateRecording {
	
	private final int salvoId;
	
	private final int gateId;
	
	private final Rafale rafale;
	
	private final IFrameAccess frameAccess;
	
	private final HardwareInfoProperties hwInfoProperties;
	
	private final IRange range;

	private final Set<Integer> triggerIds;

	/**
	 * Held as an Optional so that a null digitization from the constructor turns off the clamping
	 * in computeStartTimes and computeEndTimes.
	 */
	private final Optional<IDigitization> digitizationOpt;

	public GateRecordingImpl(final int salvoId, final int gateId, final Rafale rafale, 
			final IFrameAccess frameAccess, final HardwareInfoProperties hwInfoProperties,
			final IRange range, final Set<Integer> triggerIds, final IDigitization digitization) {
		this.salvoId = salvoId;
		this.gateId = gateId;
		this.rafale = rafale;
		this.frameAccess = frameAccess;
		this.hwInfoProperties = hwInfoProperties;
		this.range = range;
		this.triggerIds = triggerIds;
		this.digitizationOpt = Optional.ofNullable(digitization);
	}

	@Override
	public boolean hasPeak() {
		// True when either kind of peak data is recorded, which matches the two branches
		// createPeakDataAccess can take.
		return frameAccess.getFrameInfo().hasPeakData(salvoId, gateId) || frameAccess.getFrameInfo().hasPeakEchoData(salvoId, gateId);
	}
	
	@Override
	public boolean hasSignal() {
		return frameAccess.getFrameInfo().hasSignalData(salvoId, gateId);
	}
	
	@Override
	public Set<Integer> getCompressionFactors() {
		return frameAccess.getFrameInfo().getSignalCompressionFactors(salvoId, gateId);
	}
	
	@Override
	public IStandardPeakDataAccess createPeakDataAccess() {
		// Peak-echo data is tested first, so a gate holding both kinds yields a
		// StandardPeakEchoDataAccessImpl; the plain peak branch runs only when there is no echo
		// data.
		if (frameAccess.getFrameInfo().hasPeakEchoData(salvoId, gateId)) {
			int shotCount = frameAccess.getFrameInfo().getShotCount(salvoId);
			FloatList startTimes = computeStartTimes(range, shotCount, digitizationOpt);
			FloatList endTimes = computeEndTimes(range, shotCount, digitizationOpt);
			float samplingPeriod = (float)ImpactTools.getDt(rafale.getTransducerReception());
			boolean conventional = ImpactTools.isMono(rafale);
			return new StandardPeakEchoDataAccessImpl(salvoId, gateId, shotCount, startTimes, endTimes, samplingPeriod, frameAccess, triggerIds, hwInfoProperties, conventional);
		}
		if (frameAccess.getFrameInfo().hasPeakData(salvoId, gateId)) {
			int shotCount = frameAccess.getFrameInfo().getShotCount(salvoId);
			FloatList startTimes = computeStartTimes(range, shotCount, digitizationOpt);
			FloatList endTimes = computeEndTimes(range, shotCount, digitizationOpt);
			float samplingPeriod = (float)ImpactTools.getDt(rafale.getTransducerReception());
			boolean conventional = ImpactTools.isMono(rafale);
			return new StandardPeakDataAccessImpl(salvoId, gateId, shotCount, startTimes, endTimes, samplingPeriod, frameAccess, triggerIds, hwInfoProperties, conventional);
		}
		// Callers get null rather than an exception whenever hasPeak() would return false.
		return null;
	}
	
	@Override
	public IStandardSignalDataAccess createSignalDataAccess(final int compressionFactor) {
		// compressionFactor is forwarded as given; nothing here checks it against
		// getCompressionFactors().
		if (hasSignal()) {
			int shotCount = frameAccess.getFrameInfo().getShotCount(salvoId);
			FloatList startTimes = computeStartTimes(range, shotCount, digitizationOpt);
			FloatList endTimes = computeEndTimes(range, shotCount, digitizationOpt);
			float samplingPeriod = (float)ImpactTools.getDt(rafale.getTransducerReception());
			boolean conventional = ImpactTools.isMono(rafale);
			return new StandardSignalDataAccessImpl(salvoId, gateId, shotCount, startTimes, endTimes, samplingPeriod, compressionFactor, frameAccess, triggerIds, hwInfoProperties, conventional);
		}
		// Returns null when the gate has no signal data, so callers should test hasSignal() or
		// check for null.
		return null;
	}

	/**
	 * Builds the start time of each shot's window. A soundpath range has one start time, which is
	 * passed with shotCount to nplicate. A depth range supplies its own list of doubles, converted
	 * to floats, so shotCount is not used there and the list length follows the range. Any other
	 * range type throws UnsupportedOperationException.
	 */
	private static FloatList computeStartTimes(final IRange range, final int shotCount, final Optional<IDigitization> digitizationOpt) {
		FloatUnaryOperator limitation = new FloatUnaryOperator() {
			@Override
			public float operate(float value) {
				// Only a lower bound is applied: with a digitStart of 5.0, a start of 3.0 becomes
				// 5.0 while 7.0 stays 7.0.
				if (digitizationOpt.isPresent()) {
					IDigitization digitization = digitizationOpt.get();
					if (value < digitization.getDigitStart()) {
						return (float) digitization.getDigitStart();
					}
				}
				return value;
			}
		};
		switch (range.type()) {
		case SOUNDPATH:
			return FloatListTools.transform(FloatListTools.nplicate((float)range.asSoundpathRange().getStartTime(), shotCount), limitation);
		case DEPTH:
			return FloatListTools.transform(FloatListTools.extract(range.asDepthRange().getStartTimes(), Double::floatValue), limitation);
		default:
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Mirrors computeStartTimes for the end of each shot's window, taking the soundpath end time
	 * or the depth range's end times instead.
	 */
	private static FloatList computeEndTimes(final IRange range, final int shotCount, final Optional<IDigitization> digitizationOpt) {
		FloatUnaryOperator limitation = new FloatUnaryOperator() {
			@Override
			public float operate(float value) {
				if (digitizationOpt.isPresent()) {
					IDigitization digitization = digitizationOpt.get();
					// Only an upper bound is applied: with a digitEnd of 40.0, an end of 45.0
					// becomes 40.0 while 30.0 is kept.
					if (value > digitization.getDigitEnd()) {
						return (float) digitization.getDigitEnd();
					}
				}
				return value;
			}
		};
		switch (range.type()) {
		case SOUNDPATH:
			return FloatListTools.transform(FloatListTools.nplicate((float)range.asSoundpathRange().getEndTime(), shotCount), limitation);
		case DEPTH:
			return FloatListTools.transform(FloatListTools.extract(range.asDepthRange().getEndTimes(), Double::floatValue), limitation);
		default:
			throw new UnsupportedOperationException();
		}
	}
}
