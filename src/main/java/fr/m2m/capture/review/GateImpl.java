/*
 * Presents one gate of one salvo through the IGate interface, reading its data from the Impact
 * model and its Porte record. Color maps, threshold, range and recording are built lazily on first
 * request and cached in fields. A lookup that finds nothing leaves its field null, so it is
 * retried on the next call. The recording needs frame access, takes its range from getRange, and
 * receives the salvo's digitization only when no synchronizing gate is set.
 */
package fr.m2m.capture.review;

import fr.pelnenia.impact.access.GekkoNameUtil;
import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.GatePalette;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SalvoPalette;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.review.colorMap.IColorMap;
import fr.m2m.capture.review.gate.EDetectionMode;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.gate.IGateRecording;
import fr.m2m.capture.review.gate.IRange;
import fr.m2m.capture.review.gate.IThreshold;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.hal.access.IFrameAccess;

import java.util.Set;

public class GateImpl implements IGate {

	private final int salvoId;
	private final int gateId;
	private final Impact impact;
	private final Rafale rafale;
	private final Porte porte;
	private final ISalvo salvo;
	private final IFrameAccess frameAccess;
	private final HardwareInfoProperties hwInfoProperties;
	/**
	 * Passed unchanged to the recording that getRecording builds.
	 */
	private final Set<Integer> triggerIds;
	/**
	 * Null when the gate has no synchronizing gate; getRecording then hands the salvo's
	 * digitization to the recording.
	 */
	private final IGate synchronizingGate;

	private IColorMap signalValueColorMap = null;
	private IColorMap signalTimeColorMap = null;
	private IColorMap signalDepthColorMap = null;
	private IGateRecording gateRecording = null;
	private IThreshold threshold = null;
	private IRange range = null;

	public GateImpl(int salvoId, int gateId, Impact impact, Rafale rafale, Porte porte, ISalvo salvo, IFrameAccess frameAccess, HardwareInfoProperties hwInfoProperties, Set<Integer> triggerIds) {
		// Shorter form for a gate without a synchronizing gate.
		this(salvoId, gateId, impact, rafale, porte, salvo, frameAccess, hwInfoProperties, triggerIds, null);
	}

	public GateImpl(int salvoId, int gateId, Impact impact, Rafale rafale, Porte porte, ISalvo salvo, IFrameAccess frameAccess, HardwareInfoProperties hwInfoProperties, Set<Integer> triggerIds, IGate synchronizingGate) {
		super();
		this.salvoId = salvoId;
		this.gateId = gateId;
		this.impact = impact;
		this.rafale = rafale;
		this.porte = porte;
		this.salvo = salvo;
		this.frameAccess = frameAccess;
		this.hwInfoProperties = hwInfoProperties;
		this.triggerIds = triggerIds;
		this.synchronizingGate = synchronizingGate;
	}

	@Override
	public int getGateId() {
		return gateId;
	}

	@Override
	public String getName() {
		return getName(ELang.EN);
	}

	@Override
	public String getName(ELang lang) {
		switch (lang) {
		case EN:
			return GekkoNameUtil.getGateName(GekkoNameUtil.ELanguage.EN, impact, salvoId, gateId);
		case FR:
			return GekkoNameUtil.getGateName(GekkoNameUtil.ELanguage.FR, impact, salvoId, gateId);
		default:
			// Any ELang constant other than EN and FR throws instead of falling back to a default.
			throw new UnsupportedOperationException();
		}
	}

	@Override
	public IColorMap getSignalValueColorMap() {
		if(signalValueColorMap == null) {
			// This lookup depends only on the salvo id. The time and depth maps below instead use
			// the per-gate palette, found by both salvo id and gate id.
			SalvoPalette ampPaletteSupport = ImpactTools.findSalvoPalette(impact, salvoId);
			if(ampPaletteSupport != null) {
				ColorMap colorMap = ampPaletteSupport.getAmpColorMap();
				// Unlike openPalette in CaptureReviewAPI, a color mode other than DISCRETE or
				// GRADIENT throws here instead of yielding null.
				switch (colorMap.getColorMode()) {
				case DISCRETE:
					signalValueColorMap = new DiscreteColorMapImpl(colorMap);
					break;
				case GRADIENT:
					signalValueColorMap = new LinearColorMapImpl(colorMap);
					break;
				default:
					throw new UnsupportedOperationException();
				}
			}
		}

		return signalValueColorMap;

	}

	@Override
	public IColorMap getSignalTimeColorMap() {
		if(signalTimeColorMap == null) {
			// A missing gate palette returns null without caching it, so later calls repeat the
			// search.
			GatePalette gatePalette = ImpactTools.findGatePalette(impact, salvoId, gateId);
			if(gatePalette != null) {
				ColorMap colorMap = gatePalette.getTofColorMap();
				switch (colorMap.getColorMode()) {
				case DISCRETE:
					signalTimeColorMap = new DiscreteColorMapImpl(colorMap);
					break;
				case GRADIENT:
					signalTimeColorMap = new LinearColorMapImpl(colorMap);
					break;
				default:
					throw new UnsupportedOperationException();
				}
			}
		}

		return signalTimeColorMap;
	}

	@Override
	public IColorMap getSignalDepthColorMap() {
		if(signalDepthColorMap == null) {
			GatePalette gatePalette = ImpactTools.findGatePalette(impact, salvoId, gateId);
			if(gatePalette != null) {
				ColorMap colorMap = gatePalette.getDepthColorMap();
				switch (colorMap.getColorMode()) {
				case DISCRETE:
					signalDepthColorMap = new DiscreteColorMapImpl(colorMap);
					break;
				case GRADIENT:
					signalDepthColorMap = new LinearColorMapImpl(colorMap);
					break;
				default:
					throw new UnsupportedOperationException();
				}
			}
		}
		return signalDepthColorMap;
	}

	@Override
	public IGateRecording getRecording() {
		// Without frame access there is nothing to read, so no recording is built or cached.
		if(frameAccess == null) {
			return null;
		}

		if(gateRecording == null) {
			// A synchronized gate gets null digitization; any other gate gets the salvo's
			// digitization. The getRange() call here also builds and caches the range.
			if(getSynchronizingGate() != null) {
				gateRecording = new GateRecordingImpl(salvoId, gateId, rafale, frameAccess, hwInfoProperties, getRange(), triggerIds, null);
			} else {
				gateRecording = new GateRecordingImpl(salvoId, gateId, rafale, frameAccess, hwInfoProperties, getRange(), triggerIds, salvo.getDigitization());
			}			
		}

		return gateRecording;
	}


	@Override
	public EDetectionMode getDetectionMode() {
		return getDetectionMode(porte.getDetection());
	}

	/**
	 * Each of the five handled constants maps to exactly one EDetectionMode. Any other constant
	 * throws UnsupportedOperationException, and a null argument fails in the switch with a
	 * NullPointerException.
	 */
	protected static EDetectionMode getDetectionMode(EnumModeDetection modeDetection) {
		EDetectionMode detectionMode;
		switch (modeDetection) {
		case PIC_MAX:
			detectionMode = EDetectionMode.MAX_PEAK;
			break;
		case PREMIER_PIC:
			detectionMode = EDetectionMode.FIRST_PEAK;
			break;
		case DERNIER_PIC:
			detectionMode = EDetectionMode.LAST_PEAK;
			break;
		case FRONT_MAX:
			detectionMode = EDetectionMode.MAX_THRESHOLD;
			break;
		case PREMIER_FRONT:
			detectionMode = EDetectionMode.FIRST_THRESHOLD;
			break;
		default:
			throw new UnsupportedOperationException();
		}
		return detectionMode;
	}

	@Override
	public IThreshold getThreshold() {
		if (this.threshold == null) {
			Threshold threshold = porte.getThreshold();
			if (threshold != null) {
				// A Porte without a threshold leaves the field null, so getThreshold returns null
				// and looks again on each call.
				this.threshold = ObjectFactory.createThreshold(threshold);
			}
		}
		return this.threshold;
	}

	@Override
	public IRange getRange() {
		if(range == null) {
			// Built from the Porte range together with the owning salvo, then reused by every
			// later call, including the one in getRecording.
			range = ObjectFactory.createRange(porte.getRange(), salvo);
		}
		return range;
	}

	@Override
	public IGate getSynchronizingGate() {
		return synchronizingGate;
	}

}
