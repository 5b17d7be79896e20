/*
 * Groups a Motion and a JobDetails into one XML-bound settings node; both stay null until set, and
 * JAXB fills the fields directly.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class Reglage {

    private Motion motion;
    private JobDetails jobDetails;

    public Motion getMotion() {
        return motion;
    }

    public void setMotion(Motion value) {
        this.motion = value;
    }

    public JobDetails getJobDetails() {
        return jobDetails;
    }

    public void setJobDetails(JobDetails value) {
        this.jobDetails = value;
    }
}
