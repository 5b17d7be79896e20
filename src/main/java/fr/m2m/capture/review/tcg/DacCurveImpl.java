/*
 * Computes a DAC curve's value at a time of flight by finding the points just before and after it
 * in a TOF-ordered list and interpolating between their values, each derived from the reference
 * value.
 */
package fr.m2m.capture.review.tcg;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.m2m.capture.review.gain.IDacCurve;
import fr.m2m.capture.review.gain.IDacPoint;

import java.util.Collections;
import java.util.List;

public class DacCurveImpl implements IDacCurve {

    /** TOF & gain curve points */
    private final List<IDacPoint> points;

    public DacCurveImpl(final List<? extends IDacPoint> pPoints) {
        // Read-only view of the caller's list, so the points must already be in ascending TOF
        // order and that list should not change afterwards.
        points = Collections.unmodifiableList(pPoints);
    }

    public List<IDacPoint> getPoints() {
        return points;
    }

    public float getValue(final float timeOfFlight, final float referenceValue) {
        IDacPoint follower = null;
        IDacPoint leader = null;
        for (final IDacPoint dacPoint : points) {
            if (dacPoint.getTof() <= timeOfFlight) {
                follower = dacPoint;
            } else {
                leader = dacPoint;
                break;
            }
        }
        float result;
        if (follower != null) {
            if (leader != null) {
                // Example: points at 10 and 20 µs with TOF 15 give fraction (15-10)/(20-10) = 0.5;
                // the divisor is positive since leader TOF exceeds follower TOF.
                result = (float) MathUtil.interpolate(
                        follower.getValue(referenceValue),
                        leader.getValue(referenceValue),
                        (timeOfFlight - follower.getTof()) / (leader.getTof() - follower.getTof())
                );
            } else {
                // At or beyond the last point, that point's value is held.
                result = follower.getValue(referenceValue);
            }
        } else {
            if (leader != null) {
                // Before the first point, interpolation starts from 0 with fraction timeOfFlight /
                // leader TOF.
                result = (float) MathUtil.interpolate(
                        0.,
                        leader.getValue(referenceValue),
                        timeOfFlight / leader.getTof()
                );
            } else {
                result = points.get(0).getValue(referenceValue);
            }
        }
        return result;
    }

}
