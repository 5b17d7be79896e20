/*
 * A time-driven axis; ImpactTools.buildTimePositionAccessor runs it from 0 to duration by the
 * inherited step and ignores start and end.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class TrajectoryTimeAxis extends TrajectoryAxis {

    private double duration;

    public double getDuration() {
        return duration;
    }

    public void setDuration(double value) {
        this.duration = value;
    }
}
