/*
 * Exposes TOFD calibration values and up to two gates, read from a CalibrationTofdConv, as
 * ITofdSettings for review. The scalar getters delegate to the calibration object on every call.
 * The gates are built lazily and cached on first request. A gate is built only when the
 * calibration's wave type includes it. Otherwise its getter returns null, and the check runs again
 * on each later call because the field stays null. The nested gate wraps a Porte, converts its
 * threshold and range lazily through ObjectFactory, and reports no recorded data, color maps or
 * synchronizing gate.
 */
package fr.m2m.capture.review;

import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.EnumWaveType;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.m2m.capture.review.colorMap.IColorMap;
import fr.m2m.capture.review.dataAccess.IStandardPeakDataAccess;
import fr.m2m.capture.review.dataAccess.IStandardSignalDataAccess;
import fr.m2m.capture.review.gate.EDetectionMode;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.gate.IGateRecording;
import fr.m2m.capture.review.gate.IRange;
import fr.m2m.capture.review.gate.IThreshold;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.salvo.ITofdSettings;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Implementation of {@link ITofdSettings}. 
 */
public class TofdSettingsImpl implements ITofdSettings {

    /**
     * Scalar getters read this object live, but a cached gate keeps the Porte it was built from,
     * so a later change to the calibration's gate objects does not reach it.
     */
    private final CalibrationTofdConv calibrationTofdConv;
    private final ISalvo salvo;
    /**
     * Stays null until a call finds the wave type BOTH or LATERAL; after that, the same instance
     * is returned every time.
     */
    private IGate lateralWaveGate;
    
    private IGate backWallEchoGate;
    
    /**
     * Create an instance
     * @param calibrationTofdConv The source of informations
     * @param salvo The parent salvo
     */
    public TofdSettingsImpl(CalibrationTofdConv calibrationTofdConv, ISalvo salvo) {
        this.calibrationTofdConv = calibrationTofdConv;
        this.salvo = salvo;
    }
    
	@Override
	public double getPcs() {
		return calibrationTofdConv.getComputedPCS();
	}

	@Override
	public double getTimeDelay() {
		return calibrationTofdConv.getComputedTD();
	}

	@Override
	public double getLateralWaveTime() {
		return calibrationTofdConv.getLateralWaveTime();
	}

	@Override
	public double getBackWallEchoTime() {
		return calibrationTofdConv.getBackWallEchoTime();
	}

    @Override
	public IGate getLateralWaveGate() {
        if (lateralWaveGate == null) {
            // For example, a BACKWALL wave type gives null here. A null wave type also gives null,
            // since EnumSet.contains returns false for null.
            if (EnumSet.of(EnumWaveType.BOTH, EnumWaveType.LATERAL).contains(calibrationTofdConv.getWaveType())) {
                lateralWaveGate = new TofdGateImpl("Glw", calibrationTofdConv.getGateLateral(), salvo);
            }
        }
        return lateralWaveGate;
	}
    
    @Override
	public IGate getBackWallEchoGate() {
        if  (backWallEchoGate == null) {
            // Same rule as the lateral gate, accepting BOTH or BACKWALL instead.
            if (EnumSet.of(EnumWaveType.BOTH, EnumWaveType.BACKWALL).contains(calibrationTofdConv.getWaveType())) {
                backWallEchoGate = new TofdGateImpl("Gbwe", calibrationTofdConv.getGateBackWall(), salvo);
            }
        }
        return backWallEchoGate;
	}
	
	/**
	 * Read-only gate view over one Porte, with the parent salvo kept for range conversion.
	 */
	private static class TofdGateImpl implements IGate {

	    private final String name;
	    private final Porte porte;
	    private final ISalvo salvo;
	    private IGateRecording gateRecording;
	    private IThreshold threshold;
	    private IRange range;
	    
	    /**
	     * Create an instance
	     * @param name : the name of the gate 
	     * @param porte : the corresponding data struture
	     * @param salvo : the parent salvo
	     */
	    public TofdGateImpl(String name, Porte porte, ISalvo salvo) {
	        this.name = name;
	        this.porte = porte;
	        this.salvo = salvo;
	    }
	    
		@Override
		public String getName() {
            return name;
		}

		@Override
		public String getName(ELang lang) {
            return name;
		}

		@Override
		public IColorMap getSignalValueColorMap() {
			return null;
		}

		@Override
		public IColorMap getSignalTimeColorMap() {
			return null;
		}

		@Override
		public IColorMap getSignalDepthColorMap() {
			return null;
		}

		@Override
		public IGateRecording getRecording() {
		    // One recording instance is created on demand and reused; it never holds data.
		    if (gateRecording == null) {
		        gateRecording = new TofdGateRecording();
		    }
			return gateRecording;
		}

		@Override
		public EDetectionMode getDetectionMode() {
			// Reads the Porte's detection value on each call and maps it with the shared GateImpl
			// helper, so it is not cached like threshold and range.
			return GateImpl.getDetectionMode(porte.getDetection());
		}
		
		@Override
		public IThreshold getThreshold() {
		    if (this.threshold == null) {
		        final Threshold threshold = porte.getThreshold();
		        // When the Porte has no threshold, null is returned and the lookup repeats on the
		        // next call.
		        if (threshold != null) {
		            this.threshold = ObjectFactory.createThreshold(threshold);
		        }
		    }
			return this.threshold;
		}
	
		@Override
		public IRange getRange() {
    	    if (this.range == null) {
                final Range range = porte.getRange();
                if (range != null) {
                    // Range conversion needs the salvo, unlike threshold conversion.
                    this.range = ObjectFactory.createRange(range, salvo);
                }
            }
    		return this.range;
		}
	
		@Override
		public IGate getSynchronizingGate() {
			return null;
		}

		/**
		 * Empty recording: no peak, no signal and no compression factors, and both data-access
		 * factories return null.
		 */
		private static class TofdGateRecording implements IGateRecording {
			@Override
			public boolean hasPeak() {
				return false;
			}

			@Override
			public boolean hasSignal() {
				return false;
			}

			@Override
			public Set<Integer> getCompressionFactors() {
				return Collections.emptySet();
			}

			@Override
			public IStandardPeakDataAccess createPeakDataAccess() {
				return null;
			}

			@Override
			public IStandardSignalDataAccess createSignalDataAccess(int compressionFactor) {
				return null;
			}
		}
	}
	
}
