package fr.m2m.capture.review.data.standard;

import java.util.List;

/**
 * A sampled signal (A-scan).
 */
public interface ISignalData {

    float getStartTime();

    float getEndTime();

    /**
     * @return the value at the given time, interpolated between the surrounding samples
     */
    float getValue(float time);

    List<ISampleData> getSamples();

    ISampleData getPreviousSample(float time);

    ISampleData getNextSample(float time);

    /**
     * @return a view of this signal restricted to [startTime, endTime]
     */
    ISignalData limit(float startTime, float endTime);
}
