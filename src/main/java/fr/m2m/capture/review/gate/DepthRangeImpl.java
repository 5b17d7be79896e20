/*
 * Turns a depth window into one start time and one end time per shot. For each shot it
 * interpolates along that shot's raypath the time at which the window's start depth and end depth
 * are reached, then clamps the time into [minTime, maxTime]. Both lists follow the order of the
 * shot list and are built once on first request, so later changes to the shots or raypaths are not
 * reflected.
 */
package fr.m2m.capture.review.gate;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.m2m.capture.review.sweep.IRaypath;
import fr.m2m.capture.review.sweep.IShot;

import java.util.ArrayList;
import java.util.List;

public class DepthRangeImpl extends RangeImpl<DepthRange> implements IDepthRange {

    private final List<IShot> shots;
    private final double minTime;
    private final double maxTime;
    private List<Double> startTimes;
    private List<Double> endTimes;

    public DepthRangeImpl(DepthRange range, List<IShot> shots, double minTime, double maxTime) {
        super(range);
        this.shots = shots;
        this.minTime = minTime;
        this.maxTime = maxTime;
    }

    public double getStartDepth() {
        return range.getStart();
    }

    public double getEndDepth() {
        return range.getEnd();
    }

    @Override
    public List<Double> getStartTimes() {
        if (startTimes == null) {
            startTimes = new ArrayList<>(shots.size());
            for (IShot shot : shots) {
                // Clamping keeps times inside the limits. For example, an interpolated time of 4
                // with minTime 5 and maxTime 20 is stored as 5.
                startTimes.add(MathUtil.clamp(findTime(shot.getRaypath(), range.getStart()), minTime, maxTime));
            }
        }
        return startTimes;
    }

    @Override
    public List<Double> getEndTimes() {
        if (endTimes == null) {
            endTimes = new ArrayList<>(shots.size());
            for (IShot shot : shots) {
                endTimes.add(MathUtil.clamp(findTime(shot.getRaypath(), range.getEnd()), minTime, maxTime));
            }
        }
        return endTimes;
    }

    // Linearly interpolates the time at which the raypath reaches the given depth
    private static double findTime(IRaypath raypath, double depth) {
        // An empty raypath makes this first get(0) throw. The times and depths lists are read by
        // the same index, so they must be as long as the point list.
        double firstTime = raypath.getTimes().get(0);
        double firstDepth = raypath.getDepths().get(0);
        if (depth == firstDepth) {
            return firstTime;
        }

        double lastTime = firstTime;
        double lastDepth = firstDepth;

        // A segment only matches when depth lies strictly between a lower previous depth and a
        // higher current depth. Points given in decreasing depth are therefore never interpolated.
        for (int index : MathUtil.range(1, raypath.getPoints().size() - 1)) {
            double currentTime = raypath.getTimes().get(index);
            double currentDepth = raypath.getDepths().get(index);

            if (depth > lastDepth && depth < currentDepth) {
                // Example: points (time 0, depth 0) and (time 10, depth 5) with depth 2 give ratio
                // 0.4 and time 4.
                double ratio = (depth - lastDepth) / (currentDepth - lastDepth);
                return lastTime + ratio * (currentTime - lastTime);
            } else if (depth == currentDepth) {
                return currentTime;
            }

            lastTime = currentTime;
            lastDepth = currentDepth;
        }

        // When no segment matched, because the depth lies above the first point, beyond the points
        // visited or on a decreasing stretch, the time of the last visited point is returned.
        return lastTime;
    }
}
