/*
 * Holds an aperture's emission and reception channel numbers as two read-only sets and returns
 * them through getters.
 */
package fr.m2m.capture.review.model.sweep.dto;

import fr.m2m.capture.review.sweep.IAperture;

import java.util.Collections;
import java.util.Set;

public class ApertureDTO implements IAperture {

    private final Set<Integer> emmissionChannels;
    private final Set<Integer> receptionChannels;

    public ApertureDTO(Set<Integer> emmissionChannels, Set<Integer> receptionChannels) {
        // unmodifiableSet wraps rather than copies, so callers cannot change the sets through this
        // object, but later changes to the passed sets still show through; a null argument throws
        // NullPointerException.
        this.emmissionChannels = Collections.unmodifiableSet(emmissionChannels);
        this.receptionChannels = Collections.unmodifiableSet(receptionChannels);
    }

    /**
     * @return the emmissionChannels
     */
    public Set<Integer> getEmmissionChannels() {
        return emmissionChannels;
    }

    /**
     * @return the receptionChannels
     */
    @Override
    public Set<Integer> getReceptionChannels() {
        return receptionChannels;
    }

}
