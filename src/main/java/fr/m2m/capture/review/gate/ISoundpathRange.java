/*
 * Gate range in sound-path time; its fixed type makes asSoundpathRange return it.
 */
package fr.m2m.capture.review.gate;

public interface ISoundpathRange extends IRange {

    double getStartTime();

    double getEndTime();

    @Override
    default ERangeType type() {
        return ERangeType.SOUNDPATH;
    }
}
