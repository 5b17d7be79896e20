/*
 * Exposes one frame of profile curve data as a list of depth points, reading frames lazily through
 * a ProfileDataPartBuffer bound to one salvo and image. getProfileEcho reloads the buffer only
 * when the requested frame differs from the one it holds. It then rebinds a single DepthEchoData
 * list, whose get rebinds a single DepthData to the requested column. Both views are shared and
 * mutable, so any later call to getProfileEcho or get changes what earlier returned objects
 * report.
 */
package fr.m2m.capture.review.dataAccess;

import fr.m2m.capture.review.data.tfm.IDepthData;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.buffer.ProfileDataPartBuffer;

import java.io.IOException;
import java.util.AbstractList;
import java.util.List;
import java.util.Set;

public class AtfmProfileEchoDataAccessImpl implements IAtfmProfileEchoDataAccess {
    private final float horizontStep;
    private final float minDepth;
    private final float maxDepth;
    private final float depthOffset;
    private final Set<Integer> triggerIds;
    private final ProfileDataPartBuffer profileDataBuffer;
    private final DepthEchoData depthEchoData = new DepthEchoData();
    private final DepthData depthData = new DepthData();

    public AtfmProfileEchoDataAccessImpl(int salvoId, int imageId,
                                         float horizontStep, float minDepth, float maxDepth, float depthOffset,
                                         IFrameAccess frameAccess, Set<Integer> triggerIds) {
        this.horizontStep = horizontStep;
        this.minDepth = minDepth;
        this.maxDepth = maxDepth;
        this.depthOffset = depthOffset;
        this.triggerIds = triggerIds;
        profileDataBuffer = new ProfileDataPartBuffer(frameAccess, salvoId, imageId);
    }

    @Override
    public float getMinDepth() {
        return minDepth;
    }

    @Override
    public float getMaxDepth() {
        return maxDepth;
    }

    @Override
    public Set<Integer> getTriggerIds() {
        return triggerIds;
    }

    @Override
    public List<IDepthData> getProfileEcho(int triggerDate) throws IOException {
        // Skipping the read when the frame is already held makes repeated calls for the same
        // trigger cheap; an IOException from the read propagates to the caller.
        if (profileDataBuffer.getCurrentFrameId() != triggerDate) {
            profileDataBuffer.read(triggerDate);
        }
        return depthEchoData.reinit(profileDataBuffer.getCurrentFrameData());
    }

    private class DepthEchoData extends AbstractList<IDepthData> {
        private IFrameExtractor.ICurveData echoData;

        public DepthEchoData reinit(IFrameExtractor.ICurveData echoData) {
            this.echoData = echoData;
            return this;
        }

        @Override
        public IDepthData get(int index) {
            // Each call returns the same DepthData, so callers must copy its values before asking
            // for another index.
            return depthData.reinit(echoData, index);
        }

        @Override
        public int size() {
            return echoData.getSampleCount();
        }
    }

    private class DepthData implements IDepthData {
        private IFrameExtractor.ICurveData echoData;
        private int columnIndex;

        public DepthData reinit(IFrameExtractor.ICurveData echoData, int columnIndex) {
            this.echoData = echoData;
            this.columnIndex = columnIndex;
            return this;
        }

        @Override
        public float getDepth() {
            // Subtracts the offset from the raw curve value: a value of 12.5 with depthOffset 2.0
            // gives 10.5.
            return echoData.getValue(columnIndex) - depthOffset;
        }

        @Override
        public float getHorizontalCoord() {
            // The column index is scaled by the step, so column 4 with a step of 0.5 gives 2.0.
            return horizontStep * columnIndex;
        }
    }
}
