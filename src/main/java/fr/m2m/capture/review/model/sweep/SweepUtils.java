/*
 * Maps the library's wave type onto this application's: ONDE_T becomes SW, ONDE_L becomes LW, and
 * any other constant throws UnsupportedOperationException.
 */
package fr.m2m.capture.review.model.sweep;

import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.m2m.capture.review.transducer.EWaveType;

public final class SweepUtils {

	private SweepUtils() {
		// Private constructor
	}

	public static EWaveType getWaveType(EnumTypeOnde typeOnde) {
		EWaveType waveType;
		// A null argument makes the switch throw NullPointerException.
		switch (typeOnde) {
		case ONDE_T:
			waveType = EWaveType.SW;
			break;
		case ONDE_L:
			waveType = EWaveType.LW;
			break;
		default:
			throw new UnsupportedOperationException();
		}
		return waveType;
	}
	
}
