package fr.m2m.capture.review.gate;

import java.util.List;

public interface IDepthRange extends IRange {

    double getStartDepth();

    double getEndDepth();

    /**
     * @return the time at which each shot reaches the start depth
     */
    List<Double> getStartTimes();

    /**
     * @return the time at which each shot reaches the end depth
     */
    List<Double> getEndTimes();

    @Override
    default ERangeType type() {
        return ERangeType.DEPTH;
    }
}
