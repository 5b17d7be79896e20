package fr.m2m.capture.review.gate;

/**
 * The range of a gate, in sound path (time) or in depth.
 */
public interface IRange {

    ERangeType type();

    default ISoundpathRange asSoundpathRange() {
        return type() == ERangeType.SOUNDPATH ? (ISoundpathRange) this : null;
    }

    default IDepthRange asDepthRange() {
        return type() == ERangeType.DEPTH ? (IDepthRange) this : null;
    }
}
