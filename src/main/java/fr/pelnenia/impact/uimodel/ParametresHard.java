/*
 * Holds hardware parameters, here only the reset-position list. The getter creates the list on
 * first call and returns it live. How many entries it holds depends only on the XML content.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
public class ParametresHard {

    /** Coder reset position, one per axis. */
    private List<Double> resetPosition;

    public List<Double> getResetPosition() {
        if (resetPosition == null) {
            resetPosition = new ArrayList<>();
        }
        return resetPosition;
    }
}
