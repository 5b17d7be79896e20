/*
 * Immutable focusing value that places the focus at a given true depth, set once in the
 * constructor and read through getDepth.
 */
package fr.m2m.capture.review.model.sweep.dto;

import fr.m2m.capture.review.sweep.ITrueDepthFocusing;

public class TrueDepthFocusingDTO extends FocusingDTO implements ITrueDepthFocusing {

    private final double depth;

    public TrueDepthFocusingDTO(double depth) {
        this.depth = depth;
    }

    /**
     * @return the depth
     */
    public double getDepth() {
        return depth;
    }

}
