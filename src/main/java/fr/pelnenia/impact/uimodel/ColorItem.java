/*
 * One color held as four ints and bound to XML by field.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** RGBA color, components 0..255. */
@XmlAccessorType(XmlAccessType.FIELD)
public class ColorItem {

    /**
     * Setters store any int as given and nothing clamps it to 0..255, so a red of 300 is kept and
     * written back unchanged; callers keep values in range.
     */
    private int red;
    private int green;
    private int blue;
    /**
     * Reads 0 when its element is absent, like the other components.
     */
    private int alpha;

    public int getRed() {
        return red;
    }

    public void setRed(int value) {
        this.red = value;
    }

    public int getGreen() {
        return green;
    }

    public void setGreen(int value) {
        this.green = value;
    }

    public int getBlue() {
        return blue;
    }

    public void setBlue(int value) {
        this.blue = value;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int value) {
        this.alpha = value;
    }
}
