/*
 * Wraps one raypath from a RaypathContainer and presents its samples two ways: as whole per-point
 * lists (times, positions, signed sound-path lengths, surface distances, depths) and as single
 * values at any time, found by linear interpolation. Each list is built on first request from the
 * raypath's coordinate and time accessors, then kept in a field. The time lookups scan for the
 * pair of samples around the requested time and clamp to the first or last sample outside that
 * range. Distances and depths go through one radius-based conversion that is flat when the radius
 * is infinite and curved otherwise.
 */
package fr.m2m.capture.review.model.sweep;

import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.m2m.capture.review.geom.LocalPointDTO;
import fr.m2m.capture.review.geometry.ILocalPoint;
import fr.m2m.capture.review.sweep.IRaypath;

import java.util.ArrayList;
import java.util.List;

public class RaypathImpl implements IRaypath {

	/**
	 * Position of the input point in the raypath; sound-path lengths are measured from here,
	 * negative before it and positive after it.
	 */
	private final int inputIndex;
	private final RaypathContainer.Raypath raypath;
	/**
	 * Curvature radius passed to computeDistance and computeDepth; an infinite value selects plain
	 * x and z.
	 */
	private final double radius;
	
	/**
	 * Lazy caches: each stays null until its getter first runs, after which that getter returns
	 * the same list.
	 */
	private List<Double> times = null;
	private List<ILocalPoint> points = null;
	private List<Double> soundpaths = null;
	private List<Double> distances = null;
	private List<Double> depths = null;

	public RaypathImpl(int inputIndex, RaypathContainer.Raypath raypath, double radius) {
		this.inputIndex = inputIndex;
		this.raypath = raypath;
		this.radius = radius;
	}

	@Override
	public int getSpecimenInputIndex() {
		return this.inputIndex;
	}

	@Override
	public List<Double> getTimes() {
		if ( null == this.times ) {
			this.times = new ArrayList<>(this.raypath.getPointCount());
			for (int i : MathUtil.count(this.raypath.getPointCount())) {
				this.times.add(this.raypath.getTime(i));
			}
		}
		return this.times;
	}

	@Override
	public List<ILocalPoint> getPoints() {
		if ( null == this.points ) {
			this.points = new ArrayList<>(this.raypath.getPointCount());
			for (int i : MathUtil.count(this.raypath.getPointCount())) {
				double x = this.raypath.getX(i);
				double y = this.raypath.getY(i);
				double z = this.raypath.getZ(i);
				this.points.add(new LocalPointDTO(x, y, z));
			}
		}
		return this.points;
	}
	
	/**
	 * The list is in point order, but it is built in two passes that run outward from the input
	 * point.
	 */
	@Override
	public List<Double> getSoundpaths() {
		if ( null == this.soundpaths ) {
			this.soundpaths = new ArrayList<>(this.raypath.getPointCount());
			
			// Transmission part
			double soundpath = 0.0;
			// Walks backwards from the input point, subtracting each segment length and prepending
			// it, so points farther before the input get more negative values.
			for (int i : MathUtil.range(this.inputIndex, 1, -1)) {
				double x1 = this.raypath.getX(i - 1);
				double y1 = this.raypath.getY(i - 1);
				double z1 = this.raypath.getZ(i - 1);
				double x2 = this.raypath.getX(i);
				double y2 = this.raypath.getY(i);
				double z2 = this.raypath.getZ(i);
				double dx = (x2 - x1);
				double dy = (y2 - y1);
				double dz = (z2 - z1);
				soundpath -= Math.sqrt((dx * dx) + (dy * dy) + (dz * dz));
				this.soundpaths.add(0, soundpath);
			}
			// The input point itself sits at zero, between the two passes.
			this.soundpaths.add(0.0);
			
			// Reception part
			soundpath = 0.0;
			// Walks forwards from the point after the input, adding each segment length. For
			// example, segments of length 3 and 4 around an input point in the middle give [-3, 0,
			// 4].
			for (int i : MathUtil.range(this.inputIndex + 1, this.raypath.getPointCount() - 1, 1)) {
				double x1 = this.raypath.getX(i - 1);
				double y1 = this.raypath.getY(i - 1);
				double z1 = this.raypath.getZ(i - 1);
				double x2 = this.raypath.getX(i);
				double y2 = this.raypath.getY(i);
				double z2 = this.raypath.getZ(i);
				double dx = (x2 - x1);
				double dy = (y2 - y1);
				double dz = (z2 - z1);
				soundpath += Math.sqrt((dx * dx) + (dy * dy) + (dz * dz));
				this.soundpaths.add(soundpath);
			}
		}
		return this.soundpaths;
	}
	
	@Override
	public List<Double> getDistances() {
		if ( null == this.distances ) {
			this.distances = new ArrayList<>(this.raypath.getPointCount());
			for (int i : MathUtil.count(this.raypath.getPointCount())) {
				double x = this.raypath.getX(i);
				double y = this.raypath.getY(i);
				double z = this.raypath.getZ(i);
				this.distances.add(this.computeDistance(this.radius, x, y, z));
			}
		}
		return this.distances;
	}
	
	@Override
	public List<Double> getDepths() {
		if ( null == this.depths ) {
			this.depths = new ArrayList<>(this.raypath.getPointCount());
			for (int i : MathUtil.count(this.raypath.getPointCount())) {
				double x = this.raypath.getX(i);
				double y = this.raypath.getY(i);
				double z = this.raypath.getZ(i);
				this.depths.add(this.computeDepth(this.radius, x, y, z));
			}
		}
		return this.depths;
	}
	
	/**
	 * Assumes times ascend: any time at or before the first sample gives the first point, any time
	 * past the last sample gives the last point, and anything between is interpolated.
	 */
	@Override
	public ILocalPoint getPoint(double time) {
		ILocalPoint point;
		if (time <= this.raypath.getTime(0)) {
			double x = this.raypath.getX(0);
			double y = this.raypath.getY(0);
			double z = this.raypath.getZ(0);
			point = new LocalPointDTO(x, y, z);
		} else {
			int i = 0;
			// Stops at the first sample whose time is at least the requested time. Index 0 is
			// always passed here because that case was handled above, so i - 1 below is valid.
			while ( (i < this.raypath.getPointCount()) && (this.raypath.getTime(i) < time) ) {
				++i;
			}
			if (i >= this.raypath.getPointCount()) {
				double x = this.raypath.getX(i - 1);
				double y = this.raypath.getY(i - 1);
				double z = this.raypath.getZ(i - 1);
				point = new LocalPointDTO(x, y, z);
			} else {
				double x1 = this.raypath.getX(i - 1);
				double y1 = this.raypath.getY(i - 1);
				double z1 = this.raypath.getZ(i - 1);
				double t1 = this.raypath.getTime(i - 1);
				double x2 = this.raypath.getX(i);
				double y2 = this.raypath.getY(i);
				double z2 = this.raypath.getZ(i);
				double t2 = this.raypath.getTime(i);
				// Since t1 < time <= t2, the denominator is positive. For example, t1 = 2, t2 = 4
				// and time = 3 give 0.5, the midpoint of the segment.
				double fraction = (time - t1) / (t2 - t1);
				double x = x1 + (fraction * (x2 - x1));
				double y = y1 + (fraction * (y2 - y1));
				double z = z1 + (fraction * (z2 - z1));
				point = new LocalPointDTO(x, y, z);
			}
		}
		return point;
	}
	
	/**
	 * Same bracketing as getPoint, but it interpolates the cached signed sound-path values, and
	 * calling it fills that cache if it is empty.
	 */
	@Override
	public double getSoundpath(double time) {
		double soundpath;
		if (time <= this.raypath.getTime(0)) {
			soundpath = this.getSoundpaths().get(0);
		} else {
			int i = 0;
			while ( (i < this.raypath.getPointCount()) && (this.raypath.getTime(i) < time) ) {
				++i;
			}
			if (i >= this.raypath.getPointCount()) {
				soundpath = this.getSoundpaths().get(i - 1);
			} else {
				double t1 = this.raypath.getTime(i - 1);
				double s1 = this.getSoundpaths().get(i - 1);
				double t2 = this.raypath.getTime(i);
				double s2 = this.getSoundpaths().get(i);
				double fraction = (time - t1) / (t2 - t1);
				soundpath = s1 + (fraction * (s2 - s1));
			}
		}
		return soundpath;
	}
	
	/**
	 * Interpolates the position first and then converts it, rather than interpolating two
	 * converted distances.
	 */
	@Override
	public double getDistance(double time) {
		double distance;
		if (time <= this.raypath.getTime(0)) {
			double x = this.raypath.getX(0);
			double y = this.raypath.getY(0);
			double z = this.raypath.getZ(0);
			distance = this.computeDistance(this.radius, x, y, z);
		} else {
			int i = 0;
			while ( (i < this.raypath.getPointCount()) && (this.raypath.getTime(i) < time) ) {
				++i;
			}
			if (i >= this.raypath.getPointCount()) {
				double x = this.raypath.getX(i - 1);
				double y = this.raypath.getY(i - 1);
				double z = this.raypath.getZ(i - 1);
				distance = this.computeDistance(this.radius, x, y, z);
			} else {
				double x1 = this.raypath.getX(i - 1);
				double y1 = this.raypath.getY(i - 1);
				double z1 = this.raypath.getZ(i - 1);
				double t1 = this.raypath.getTime(i - 1);
				double x2 = this.raypath.getX(i);
				double y2 = this.raypath.getY(i);
				double z2 = this.raypath.getZ(i);
				double t2 = this.raypath.getTime(i);
				double fraction = (time - t1) / (t2 - t1);
				double x = x1 + (fraction * (x2 - x1));
				double y = y1 + (fraction * (y2 - y1));
				double z = z1 + (fraction * (z2 - z1));
				distance = this.computeDistance(this.radius, x, y, z);
			}
		}
		return distance;
	}
	
	/**
	 * Interpolates the position first and then converts it, matching getDistance.
	 */
	@Override
	public double getDepth(double time) {
		double depth;
		if (time <= this.raypath.getTime(0)) {
			double x = this.raypath.getX(0);
			double y = this.raypath.getY(0);
			double z = this.raypath.getZ(0);
			depth = this.computeDepth(this.radius, x, y, z);
		} else {
			int i = 0;
			while ( (i < this.raypath.getPointCount()) && (this.raypath.getTime(i) < time) ) {
				++i;
			}
			if (i >= this.raypath.getPointCount()) {
				double x = this.raypath.getX(i - 1);
				double y = this.raypath.getY(i - 1);
				double z = this.raypath.getZ(i - 1);
				depth = this.computeDepth(this.radius, x, y, z);
			} else {
				double x1 = this.raypath.getX(i - 1);
				double y1 = this.raypath.getY(i - 1);
				double z1 = this.raypath.getZ(i - 1);
				double t1 = this.raypath.getTime(i - 1);
				double x2 = this.raypath.getX(i);
				double y2 = this.raypath.getY(i);
				double z2 = this.raypath.getZ(i);
				double t2 = this.raypath.getTime(i);
				double fraction = (time - t1) / (t2 - t1);
				double x = x1 + (fraction * (x2 - x1));
				double y = y1 + (fraction * (y2 - y1));
				double z = z1 + (fraction * (z2 - z1));
				depth = this.computeDepth(this.radius, x, y, z);
			}
		}
		return depth;
	}
	
	/**
	 * On a curve of finite radius, the angle at the centre, which sits radius above z = 0, times
	 * the radius gives arc length. For example, radius 10, x 10 and z 0 give 10 * atan2(10, 10),
	 * about 7.85; x 0 gives 0.
	 */
	private final double computeDistance(double radius, double x, double y, double z) {
		final double distance;
		if (Double.isInfinite(radius)) {
			distance = x;
		} else {
			distance = radius * Math.atan2(x, (radius - z));
		}
		return distance;
	}

	/**
	 * Radius minus the point's distance from the centre. For example, radius 10, x 0 and z 2 give
	 * 10 - 8 = 2, so with x 0 the depth equals z.
	 */
	private final double computeDepth(double radius, double x, double y, double z) {
		final double depth;
		if (Double.isInfinite(radius)) {
			depth = z;
		} else {
			depth = radius - Math.hypot((radius - z), x);
		}
		return depth;
	}
}
