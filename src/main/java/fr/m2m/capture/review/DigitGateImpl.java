/*
 * Presents the digitization gate of one salvo as an IGate. Names and colour palettes come from the
 * Impact model, and the acquisition range comes from the Rafale. Colour maps, the range and the
 * recording are each built on their first request and kept in fields, so later calls return the
 * same objects. getRecording calls getRange, which means building a recording also stores the
 * range. Detection mode, threshold and synchronizing gate have no value for this gate, and their
 * getters return null.
 */
package fr.m2m.capture.review;

import fr.pelnenia.impact.access.GekkoNameUtil;
import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.GatePalette;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.RafaleParamAcq;
import fr.pelnenia.impact.uimodel.SalvoPalette;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.review.colorMap.IColorMap;
import fr.m2m.capture.review.gate.EDetectionMode;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.gate.IGateRecording;
import fr.m2m.capture.review.gate.IRange;
import fr.m2m.capture.review.gate.IThreshold;
import fr.m2m.capture.review.gate.dto.SoundPathRangeDTO;
import fr.m2m.hal.access.IFrameAccess;

import java.util.Set;

public class DigitGateImpl implements IGate {
	
	private final int salvoId;
	private final Impact impact;
	private final Rafale rafale;
	private final IFrameAccess frameAccess;
	private final HardwareInfoProperties hwInfoProperties;
	private final Set<Integer> triggerIds;
	
	/**
	 * Each stays null until its getter first succeeds. A getter that throws leaves its field null,
	 * so the next call tries again.
	 */
	private IColorMap signalValueColorMap = null;
	private IColorMap signalTimeColorMap = null;
	private IColorMap signalDepthColorMap = null;
	private IGateRecording gateRecording = null;
	private IRange range = null;
	
	
	
	public DigitGateImpl(int salvoId, Impact impact, Rafale rafale, IFrameAccess frameAccess, HardwareInfoProperties hwInfoProperties, Set<Integer> triggerIds ) {
		super();
		this.salvoId = salvoId;
		this.impact = impact;
		this.rafale = rafale;
		this.frameAccess = frameAccess;
		this.hwInfoProperties = hwInfoProperties;
		this.triggerIds = triggerIds;
	}

	@Override
	public String getName() {
		 // The language-free name is the English one.
		 return getName(ELang.EN);
	}

	@Override
	public String getName(ELang lang) {
		// 32 is the gate id of the digitization gate
		switch (lang) {
		case EN:
			return GekkoNameUtil.getGateName(GekkoNameUtil.ELanguage.EN, impact, salvoId, 32);
		case FR:
			return GekkoNameUtil.getGateName(GekkoNameUtil.ELanguage.FR, impact, salvoId, 32);
		default:
			// Any language other than EN or FR throws instead of falling back to English.
			throw new UnsupportedOperationException();
		}
	}
	
	@Override
	public IColorMap getSignalValueColorMap() {
		// Uses the salvo-level palette's amplitude map. A missing palette, or a colour mode other
		// than DISCRETE or GRADIENT, throws UnsupportedOperationException.
		if(signalValueColorMap == null) {
			SalvoPalette palette = ImpactTools.findSalvoPalette(impact, salvoId);
			if(palette == null)
				throw new UnsupportedOperationException();
			
			ColorMap colorMap = palette.getAmpColorMap();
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
		
		return signalValueColorMap;
		
	}
	
	@Override
	public IColorMap getSignalTimeColorMap() {
		if(signalTimeColorMap == null) {
			// Unlike the value map, this one comes from the palette of gate 32 within the salvo
			// and uses its time-of-flight map.
			GatePalette palette = ImpactTools.findGatePalette(impact, salvoId, 32);
			if(palette == null)
				throw new UnsupportedOperationException();
			
			ColorMap colorMap = palette.getTofColorMap();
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
		
		return signalTimeColorMap;
	}
	
	@Override
	public IColorMap getSignalDepthColorMap() {
		if(signalDepthColorMap == null) {
			// Looks up the same gate palette again on its own rather than sharing the lookup done
			// for the time map, and uses its depth map.
			GatePalette palette = ImpactTools.findGatePalette(impact, salvoId, 32);
			if(palette == null)
				throw new UnsupportedOperationException();
			
			ColorMap colorMap = palette.getDepthColorMap();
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
		return signalDepthColorMap;
	}
	
	@Override
	public IGateRecording getRecording() {
		// With no frame access there is no recorded data. null comes back on every call, and
		// nothing is stored.
		if(frameAccess == null) {
			return null;
		}
		
		if(gateRecording == null) {
			// Receives the cached range, so the recording and getRange share the same range
			// object.
			gateRecording = new GateRecordingImpl(salvoId, 32, rafale, frameAccess, hwInfoProperties, getRange(), triggerIds, null);
		}
		
		return gateRecording;
	}

	@Override
	public EDetectionMode getDetectionMode() {
		// null here and in getThreshold and getSynchronizingGate, so callers must handle null.
		return null;
	}

	@Override
	public IThreshold getThreshold() {
		
		return null;
	}

	@Override
	public IRange getRange() {
		if(range == null) {
			RafaleParamAcq rafaleParamAcq = rafale.getRafaleParamAcq();
			// The range runs from the start position to start plus depth. For example, a start of
			// 10 and a depth of 50 give a range of 10 to 60.
			range = new SoundPathRangeDTO(rafaleParamAcq.getDepart(), rafaleParamAcq.getDepart() + rafaleParamAcq.getProfondeur());
		}
		return range;
	}

	@Override
	public IGate getSynchronizingGate() {
		return null;
	}

}
