package fr.m2m.capture.review.sweep;

import fr.m2m.capture.review.geometry.ILocalPoint;

import java.util.List;

/** Path of a shot in the specimen: one time, point, soundpath, distance and depth per node. */
public interface IRaypath {

    int getSpecimenInputIndex();

    List<Double> getTimes();

    List<ILocalPoint> getPoints();

    List<Double> getSoundpaths();

    List<Double> getDistances();

    List<Double> getDepths();

    ILocalPoint getPoint(double time);

    double getSoundpath(double time);

    double getDistance(double time);

    double getDepth(double time);
}
