/*
 * Holds the orientation and up to two axes of a scan trajectory, all bound by JAXB through fields.
 * Both axes share the TrajectoryAxis type, so code that handles one axis serves the other once
 * secondAxis is checked for null.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Scan trajectory; secondAxis is null for a one-axis scan. */
@XmlAccessorType(XmlAccessType.FIELD)
public class MotionTrajectory {

    private EnumOrientation orientation;
    private TrajectoryAxis firstAxis;
    private TrajectoryAxis secondAxis;

    public EnumOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(EnumOrientation value) {
        this.orientation = value;
    }

    public TrajectoryAxis getFirstAxis() {
        return firstAxis;
    }

    public void setFirstAxis(TrajectoryAxis value) {
        this.firstAxis = value;
    }

    public TrajectoryAxis getSecondAxis() {
        return secondAxis;
    }

    public void setSecondAxis(TrajectoryAxis value) {
        this.secondAxis = value;
    }
}
