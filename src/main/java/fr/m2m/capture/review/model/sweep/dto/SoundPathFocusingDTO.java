/*
 * Immutable focusing value that places the focus at a given sound path distance, fixed at
 * construction and read through getSoundpath.
 */
package fr.m2m.capture.review.model.sweep.dto;

import fr.m2m.capture.review.sweep.ISoundpathFocusing;

public class SoundPathFocusingDTO extends FocusingDTO implements ISoundpathFocusing {

    private final double soundPath;

    public SoundPathFocusingDTO(double soundPath) {
        this.soundPath = soundPath;
    }

    /**
     * @return the soundpath
     */
    public double getSoundpath() {
        return soundPath;
    }

}
