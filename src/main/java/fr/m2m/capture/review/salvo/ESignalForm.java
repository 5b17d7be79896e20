/*
 * Form of the digitised signal: envelope or full waveform.
 */
package fr.m2m.capture.review.salvo;

public enum ESignalForm {
    ENVELOPE,
    WAVE
}
