package fr.m2m.capture.review.data.standard;

public interface ISampleData {

    float getValue();

    float getTime();

    /**
     * @return false when no sample was detected (e.g. no peak in the gate)
     */
    default boolean isValid() {
        return true;
    }
}
