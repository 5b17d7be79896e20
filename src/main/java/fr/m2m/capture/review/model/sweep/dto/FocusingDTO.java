/*
 * Common abstract base shared by the immutable focusing value types in this package.
 */
package fr.m2m.capture.review.model.sweep.dto;

import fr.m2m.capture.review.sweep.IFocusing;

public abstract class FocusingDTO implements IFocusing {

}
