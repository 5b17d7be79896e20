/*
 * Salvo kind; it tells which of asStandardSalvo, asTfmSalvo or asAtfmSalvo applies.
 */
package fr.m2m.capture.review.salvo;

public enum ESalvoType {
    STANDARD,
    TFM,
    ATFM
}
