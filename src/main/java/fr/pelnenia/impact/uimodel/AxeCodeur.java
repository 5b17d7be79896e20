/*
 * Plain XML-bound settings of one coder axis, held in the axe list of CodeurMeca. JAXB writes the
 * fields directly, so the accessors serve Java callers only.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class AxeCodeur {

    private int input;
    private double resolution;
    private boolean inverted;
    /**
     * Null when absent from the XML, unlike the primitive fields, which then keep 0, 0.0 or false.
     */
    private EnumMode mode;

    public int getInput() {
        return input;
    }

    public void setInput(int value) {
        this.input = value;
    }

    public double getResolution() {
        return resolution;
    }

    public void setResolution(double value) {
        this.resolution = value;
    }

    public boolean isInverted() {
        return inverted;
    }

    public void setInverted(boolean value) {
        this.inverted = value;
    }

    public EnumMode getMode() {
        return mode;
    }

    public void setMode(EnumMode value) {
        this.mode = value;
    }
}
