/*
 * Gives per-trigger gain values for one salvo. The gain frame is loaded through a
 * GainDataPartBuffer only when the requested trigger differs from the one held, and it is wrapped
 * in a single reused GainData.
 */
package fr.m2m.capture.review.dataAccess;

import fr.m2m.capture.review.data.gain.IGainData;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.buffer.GainDataPartBuffer;

import java.io.IOException;
import java.util.Set;

public class GainDataAccessImpl implements IGainDataAccess {
    private final Set<Integer> triggerIds;
    private final GainDataPartBuffer gainPartBuffer;
    private final GainData gainData = new GainData();

    public GainDataAccessImpl(int salvoId, IFrameAccess frameAccess, Set<Integer> triggerIds) {
        this.triggerIds = triggerIds;
        gainPartBuffer = new GainDataPartBuffer(frameAccess, salvoId);
    }

    @Override
    public Set<Integer> getTriggerIds() {
        return triggerIds;
    }

    @Override
    public IGainData getGain(int triggerId) throws IOException {
        if (triggerId != gainPartBuffer.getCurrentFrameId()) {
            gainPartBuffer.read(triggerId);
        }
        // The same GainData instance is returned every time, so a value read from an earlier
        // result reflects the latest trigger once getGain is called again.
        return gainData.reinit(gainPartBuffer.getCurrentFrameData());
    }

    private class GainData implements IGainData {
        private IFrameExtractor.IGain gain;

        private GainData reinit(IFrameExtractor.IGain gainFrame) {
            this.gain = gainFrame;
            return this;
        }

        @Override
        public float getAnalogicalGain() {
            return gain.getGainAna();
        }

        @Override
        public float getDigitalGain() {
            // Digital gain maps to getGainNum1, and adjustment gain maps to getGainNum2.
            return gain.getGainNum1();
        }

        @Override
        public float getAdjustmentGain() {
            return gain.getGainNum2();
        }
    }
}
