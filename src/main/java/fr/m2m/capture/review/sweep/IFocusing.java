/*
 * Marker interface for a focusing; it declares no members.
 */
package fr.m2m.capture.review.sweep;

public interface IFocusing {
}
