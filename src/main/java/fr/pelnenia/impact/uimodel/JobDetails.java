/*
 * Pairs a JobFields and a JobRecording with getters and setters; either stays null when its
 * element is missing, so callers must check before use.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

/** Root of {@code jobDetails.xml}; also kept in {@link Reglage}. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class JobDetails {

    /**
     * Field access binds these fields, not the accessors, so setter logic would not run on
     * reading.
     */
    private JobFields jobFields;
    private JobRecording jobRecording;

    public JobFields getJobFields() {
        return jobFields;
    }

    public void setJobFields(JobFields value) {
        this.jobFields = value;
    }

    public JobRecording getJobRecording() {
        return jobRecording;
    }

    public void setJobRecording(JobRecording value) {
        this.jobRecording = value;
    }
}
