/*
 * One point of a TCG curve: a time of flight and its gain.
 */
package fr.m2m.capture.review.gain;

public interface ITcgPoint {

    float getTof();

    float getGain();
}
