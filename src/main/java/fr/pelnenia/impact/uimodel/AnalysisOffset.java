/*
 * Holds the GroupReference and MotionTrajectory of an analysis layout. JAXB binds both through the
 * fields, and either is null when its element is missing from the XML.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Offsets of the analysis layout: its trajectory and group reference. */
@XmlAccessorType(XmlAccessType.FIELD)
public class AnalysisOffset {

    /**
     * Setters store the given object as is, without checking it.
     */
    private GroupReference groupReference;
    private MotionTrajectory trajectory;

    public GroupReference getGroupReference() {
        return groupReference;
    }

    public void setGroupReference(GroupReference value) {
        this.groupReference = value;
    }

    public MotionTrajectory getTrajectory() {
        return trajectory;
    }

    public void setTrajectory(MotionTrajectory value) {
        this.trajectory = value;
    }
}
