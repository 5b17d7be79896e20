/*
 * Adapts a java.awt.Color to the palette colour interface; each component getter delegates to the
 * wrapped colour, so values come out in 0..255 as Color gives them.
 */
package fr.m2m.capture.review;

import fr.m2m.capture.review.colorMap.IColor;

import java.awt.Color;

/**
 * A palette colour, wrapping a {@link Color}.
 */
public class PaletteColorImpl implements IColor {

    /**
     * Not null-checked; a null colour makes every getter throw NullPointerException.
     */
    private final Color color;

    public PaletteColorImpl(Color color) {
        this.color = color;
    }

    @Override
    public int getRed() {
        return color.getRed();
    }

    @Override
    public int getGreen() {
        return color.getGreen();
    }

    @Override
    public int getBlue() {
        return color.getBlue();
    }

    @Override
    public int getAlpha() {
        return color.getAlpha();
    }
}
