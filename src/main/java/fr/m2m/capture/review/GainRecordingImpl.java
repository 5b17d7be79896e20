/*
 * Gives access to the gain data of one salvo. Each call asks the frame info whether the salvo has
 * gain. createGainDataAccess builds a new GainDataAccessImpl on every call, passing the same
 * salvo, frame access and trigger id set, or returns null when the salvo has no gain.
 */
package fr.m2m.capture.review;

import fr.m2m.capture.review.dataAccess.GainDataAccessImpl;
import fr.m2m.capture.review.dataAccess.IGainDataAccess;
import fr.m2m.capture.review.gain.IGainRecording;
import fr.m2m.hal.access.IFrameAccess;

import java.util.Set;

public class GainRecordingImpl implements IGainRecording {

	private final int salvoId;
	private final IFrameAccess frameAccess;
	private final Set<Integer> triggerIds;
	
	public GainRecordingImpl(int salvoId, IFrameAccess frameAccess, Set<Integer> triggerIds) {
		super();
		this.frameAccess = frameAccess;
		this.salvoId = salvoId;
		this.triggerIds = triggerIds;
	}

	@Override
	public boolean hasGain() {
		return frameAccess.getFrameInfo().hasGain(salvoId);
	}

	@Override
	public IGainDataAccess createGainDataAccess() {
		// Repeats the test in hasGain directly. Callers must check for the null result when there
		// is no gain.
		if(frameAccess.getFrameInfo().hasGain(salvoId))
			return new GainDataAccessImpl(salvoId, frameAccess, triggerIds);
		
		return null;
	}
}
