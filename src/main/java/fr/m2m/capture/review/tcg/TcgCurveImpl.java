/*
 * Gives a TCG curve's gain at a time of flight: it finds the stored points on either side of that
 * TOF in an ascending-TOF list and interpolates between their gains.
 */
package fr.m2m.capture.review.tcg;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.m2m.capture.review.gain.ITcgCurve;
import fr.m2m.capture.review.gain.ITcgPoint;

import java.util.Collections;
import java.util.List;

public class TcgCurveImpl implements ITcgCurve {

    /** TOF & gain curve points */
    private final List<ITcgPoint> points;

    public TcgCurveImpl(final List<? extends ITcgPoint> pPoints) {
        // Read-only view of the given list; it must be sorted by TOF, since the scan in getGain
        // stops at the first later point.
        points = Collections.unmodifiableList(pPoints);
    }

    public List<ITcgPoint> getPoints() {
        return points;
    }

    public float getGain(float timeOfFlight) {
        ITcgPoint follower = null;
        ITcgPoint leader = null;
        for (final ITcgPoint tcgPoint : points) {
            if (tcgPoint.getTof() <= timeOfFlight) {
                follower = tcgPoint;
            } else {
                leader = tcgPoint;
                break;
            }
        }
        float result;
        if (follower != null) {
            if (leader != null) {
                // The fraction is 0 at the follower and approaches 1 at the leader; TOF 30 between
                // points at 20 and 40 µs gives 0.5.
                result = (float) MathUtil.interpolate(
                        follower.getGain(),
                        leader.getGain(),
                        (timeOfFlight - follower.getTof()) / (leader.getTof() - follower.getTof())
                );
            } else {
                // At or after the last point, its gain is kept.
                result = follower.getGain();
            }
        } else {
            if (leader != null) {
                // Before the first point, gain is interpolated from 0 dB toward the first point's
                // gain by timeOfFlight / leader TOF.
                result = (float) MathUtil.interpolate(
                        0.,
                        leader.getGain(),
                        timeOfFlight / leader.getTof()
                );
            } else {
                result = points.get(0).getGain();
            }
        }
        return result;
    }

}
