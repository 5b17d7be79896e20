/*
 * Marker type for weld chamfers; IWeldMultiChamfer extends it to hold several chamfers.
 */
package fr.m2m.capture.review.specimen;

public interface IWeldChamfer {
}
