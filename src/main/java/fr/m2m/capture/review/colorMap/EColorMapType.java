/*
 * Kind of palette; it decides whether asDiscrete or asLinear returns it.
 */
package fr.m2m.capture.review.colorMap;

public enum EColorMapType {
    DISCRETE,
    LINEAR
}
