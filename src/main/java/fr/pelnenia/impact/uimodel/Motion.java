/*
 * Combines a scan trajectory, the specimen and transducer references, and a per-salvo time-delay
 * list, all bound by JAXB through fields. timeDelay is created empty on the first getter call and
 * returned live. trajectory and references stay null when their elements are absent.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
public class Motion {

    private MotionTrajectory trajectory;
    private MotionReferences references;
    /** One per salvo. */
    private List<Double> timeDelay;

    public MotionTrajectory getTrajectory() {
        return trajectory;
    }

    public void setTrajectory(MotionTrajectory value) {
        this.trajectory = value;
    }

    public MotionReferences getReferences() {
        return references;
    }

    public void setReferences(MotionReferences value) {
        this.references = value;
    }

    public List<Double> getTimeDelay() {
        if (timeDelay == null) {
            timeDelay = new ArrayList<>();
        }
        return timeDelay;
    }
}
