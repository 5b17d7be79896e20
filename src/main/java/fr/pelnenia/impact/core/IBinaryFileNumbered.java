package fr.pelnenia.impact.core;

/**
 * An adapter that numbers the binary files it names while marshalling.
 */
public interface IBinaryFileNumbered {

    /**
     * Restarts the numbering; without it, names keep counting on from the previous marshal.
     */
    void resetBinaryFileNumber();
}
