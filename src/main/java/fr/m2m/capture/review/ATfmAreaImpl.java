/*
 * Places a rectangle in a local x/y/z frame at a given offset and depth, on a flat line when the
 * radius is infinite or on a circle of that radius otherwise. Each corner is the center plus half
 * the width along a tilt/skew direction and half the height along a tilt direction. Every point is
 * computed once and cached, so later input changes are not reflected.
 */
package fr.m2m.capture.review;

import fr.m2m.capture.review.geom.LocalPointDTO;
import fr.m2m.capture.review.geom.VectorDTO;
import fr.m2m.capture.review.geometry.ILocalPoint;
import fr.m2m.capture.review.geometry.IVector;
import fr.m2m.capture.review.salvo.ITfmArea;

/**
 * Common methods for TFM Area
 */
public abstract class ATfmAreaImpl implements ITfmArea
{
	private ILocalPoint centerPoint;
	private ILocalPoint topLeftPoint;
	private ILocalPoint topRightPoint;
	private ILocalPoint bottomLeftPoint;
	private ILocalPoint bottomRightPoint;

	protected abstract double getOffset();

	protected abstract double getDepth();

	protected abstract double getRadius();

	public ILocalPoint getCenterPoint()
	{
		// Example, radius 10, depth 0, offset 5π ≈ 15.71: the angle is π/2, giving center (10, 0,
		// 10); with offset 0 the center is (0, 0, 0).
		if (this.centerPoint == null)
		{
			double offset = this.getOffset();
			double depth = this.getDepth();
			double radius = this.getRadius();
			// Handled apart because offset / radius would be zero and (radius - depth) * sin would
			// give NaN.
			if (Double.isInfinite(radius))
				this.centerPoint = new LocalPointDTO(offset, 0, depth);
			else
			{
				// The angle is arc length over radius; the point lies radius - depth from the
				// circle's center (0, 0, radius), so offset 0 gives (0, 0, depth).
				double cos = Math.cos(offset / radius);
				double sin = Math.sin(offset / radius);
				this.centerPoint = new LocalPointDTO((radius - depth) * sin, 0, radius - (radius - depth) * cos);
			}
		}
		return this.centerPoint;
	}

	public ILocalPoint getTopLeftPoint()
	{
		if (this.topLeftPoint == null)
		{
			double tilt = Math.toRadians(this.getTilt());
			double cost = Math.cos(tilt);
			double sint = Math.sin(tilt);
			double skew = Math.toRadians(this.getSkew());
			double coss = Math.cos(skew);
			double sins = Math.sin(skew);
			// xVector and zVector are unit length and perpendicular for any tilt and skew; with
			// tilt 0 and skew 0 they are (1,0,0) and (0,0,1), so a 4 by 2 area gets this corner at
			// center + (-2, 0, -1).
			IVector xVector = new VectorDTO(coss * cost, sins, coss * sint);
			IVector zVector = new VectorDTO(-sint, 0, cost);
			double halfWidth = this.getWidth() / 2;
			double halfHeight = this.getHeight() / 2;
			// Top corners subtract half the height along zVector and left corners subtract half
			// the width along xVector.
			this.topLeftPoint = this.getCenterPoint().add(xVector.mult(-halfWidth)).add(zVector.mult(-halfHeight));
		}
		return this.topLeftPoint;
	}

	public ILocalPoint getTopRightPoint()
	{
		if (this.topRightPoint == null)
		{
			double tilt = Math.toRadians(this.getTilt());
			double cost = Math.cos(tilt);
			double sint = Math.sin(tilt);
			double skew = Math.toRadians(this.getSkew());
			double coss = Math.cos(skew);
			double sins = Math.sin(skew);
			IVector xVector = new VectorDTO(coss * cost, sins, coss * sint);
			IVector zVector = new VectorDTO(-sint, 0, cost);
			double halfWidth = this.getWidth() / 2;
			double halfHeight = this.getHeight() / 2;
			this.topRightPoint = this.getCenterPoint().add(xVector.mult(halfWidth)).add(zVector.mult(-halfHeight));
		}
		return this.topRightPoint;
	}

	public ILocalPoint getBottomLeftPoint()
	{
		if (this.bottomLeftPoint == null)
		{
			double tilt = Math.toRadians(this.getTilt());
			double cost = Math.cos(tilt);
			double sint = Math.sin(tilt);
			double skew = Math.toRadians(this.getSkew());
			double coss = Math.cos(skew);
			double sins = Math.sin(skew);
			IVector xVector = new VectorDTO(coss * cost, sins, coss * sint);
			IVector zVector = new VectorDTO(-sint, 0, cost);
			double halfWidth = this.getWidth() / 2;
			double halfHeight = this.getHeight() / 2;
			this.bottomLeftPoint = this.getCenterPoint().add(xVector.mult(-halfWidth)).add(zVector.mult(halfHeight));
		}
		return this.bottomLeftPoint;
	}

	public ILocalPoint getBottomRightPoint()
	{
		if (this.bottomRightPoint == null)
		{
			double tilt = Math.toRadians(this.getTilt());
			double cost = Math.cos(tilt);
			double sint = Math.sin(tilt);
			double skew = Math.toRadians(this.getSkew());
			double coss = Math.cos(skew);
			double sins = Math.sin(skew);
			IVector xVector = new VectorDTO(coss * cost, sins, coss * sint);
			IVector zVector = new VectorDTO(-sint, 0, cost);
			double halfWidth = this.getWidth() / 2;
			double halfHeight = this.getHeight() / 2;
			this.bottomRightPoint = this.getCenterPoint().add(xVector.mult(halfWidth)).add(zVector.mult(halfHeight));
		}
		return this.bottomRightPoint;
	}
}
