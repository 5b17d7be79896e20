/*
 * An axis whose positions come from a coder. The default finder in ImpactTools matches input
 * against AxeCodeur.getInput and throws UnsupportedOperationException when no coder axis matches.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class TrajectoryEncodedAxis extends TrajectoryAxis {

    /** Input of the coder axis ({@link AxeCodeur#getInput()}). */
    private int input;

    public int getInput() {
        return input;
    }

    public void setInput(int value) {
        this.input = value;
    }
}
