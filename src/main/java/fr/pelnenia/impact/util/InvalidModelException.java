package fr.pelnenia.impact.util;

/**
 * The model does not fit the acquisition it comes with.
 */
public class InvalidModelException extends Exception {

    public InvalidModelException(String message) {
        super(message);
    }
}
