/*
 * Turns raw trigger frames into scan positions. getEncodedPosition loads the frame for a trigger
 * into a TriggerDataPartBuffer if it is not already held, then rebinds one shared PositionData to
 * it. Each coordinate is computed on request by passing the trigger time and the trigger's coder
 * values to one of three position extractors: main axis, second axis or skew. Because the returned
 * object is reused, its answers change after the next getEncodedPosition call.
 */
package fr.m2m.capture.review.dataAccess;

import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.review.data.scan.IEncodedPositionData;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.buffer.TriggerDataPartBuffer;

import java.io.IOException;
import java.util.Set;

public class EncodedScanDataAccessImpl implements IEncodedScanDataAccess {
    private final IPositionExtractor scanningPositionExtractor;
    private final IPositionExtractor incrementPositionExtractor;
    private final IPositionExtractor skewPositionExtractor;
    private final Set<Integer> triggerIds;
    private final TriggerDataPartBuffer triggerDataBuffer;
    private final PositionData positionData = new PositionData();

    public EncodedScanDataAccessImpl(IPositionExtractor scanningPositionExtractor, IPositionExtractor incrementPositionExtractor,
                                     IPositionExtractor skewPositionExtractor, IFrameAccess frameAccess, Set<Integer> triggerIds) {
        this.scanningPositionExtractor = scanningPositionExtractor;
        this.incrementPositionExtractor = incrementPositionExtractor;
        this.skewPositionExtractor = skewPositionExtractor;
        this.triggerIds = triggerIds;
        triggerDataBuffer = new TriggerDataPartBuffer(frameAccess);
    }

    @Override
    public Set<Integer> getTriggerIds() {
        return triggerIds;
    }

    @Override
    public IEncodedPositionData getEncodedPosition(int triggerId) throws IOException {
        if (triggerDataBuffer.getCurrentFrameId() != triggerId) {
            triggerDataBuffer.read(triggerId);
        }
        return positionData.reinit(triggerDataBuffer.getCurrentFrameData());
    }

    private class PositionData implements IEncodedPositionData {
        private IFrameExtractor.ITrigger trigger;
        /**
         * An IntList view over the current trigger's coder values rather than a copy. It reads
         * trigger at call time, so it follows whatever trigger the last reinit set.
         */
        private final IntList coders = new IntList() {
            @Override
            public int size() {
                return trigger.getCoderCount();
            }

            @Override
            public int get(int index) {
                return trigger.getCoderValue(index);
            }
        };

        public PositionData reinit(IFrameExtractor.ITrigger trigger) {
            this.trigger = trigger;
            return this;
        }

        @Override
        public double getMainAxisCoord() {
            // Each axis is recomputed on every call from the same time and coder inputs; nothing
            // is cached between calls.
            return scanningPositionExtractor.getPosition(trigger.getTime(), coders);
        }

        @Override
        public double getSecondAxisCoord() {
            return incrementPositionExtractor.getPosition(trigger.getTime(), coders);
        }

        @Override
        public double getSkew() {
            return skewPositionExtractor.getPosition(trigger.getTime(), coders);
        }
    }
}
