/*
 * Hardware platform family that each product type maps to.
 */
package fr.m2m.capture.review.platform;

public enum EPlatformType {
    GEKKO,
    MANTIS,
    PANTHER
}
