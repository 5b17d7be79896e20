/*
 * Splits a model threshold into a positive bound and a negative bound according to its type, and
 * maps that type onto EThresholdType. Any type other than the three handled ones throws
 * UnsupportedOperationException from all three methods.
 */
package fr.m2m.capture.review.gate;

import fr.pelnenia.impact.uimodel.Threshold;

public class ThresholdImpl implements IThreshold {

    private final Threshold threshold;

    public ThresholdImpl(Threshold threshold) {
        this.threshold = threshold;
    }

    public double getPositiveValue() {
        double level = threshold.getLevel();
        // With level 3: POSITIVE gives 3, NEGATIVE gives 0 and ABSOLUTE gives 3.
        return switch (threshold.getType()) {
            case POSITIVE -> level;
            case NEGATIVE -> 0.0;
            case ABSOLUTE -> level;
            default -> throw new UnsupportedOperationException();
        };
    }

    public double getNegativeValue() {
        double level = threshold.getLevel();
        // With level 3: POSITIVE gives 0, while NEGATIVE and ABSOLUTE give -3, because the stored
        // level is negated for the lower bound.
        return switch (threshold.getType()) {
            case POSITIVE -> 0.0;
            case NEGATIVE -> -level;
            case ABSOLUTE -> -level;
            default -> throw new UnsupportedOperationException();
        };
    }

    public EThresholdType getThresholdType() {
        return switch (threshold.getType()) {
            case POSITIVE -> EThresholdType.POSITIVE;
            case NEGATIVE -> EThresholdType.NEGATIVE;
            case ABSOLUTE -> EThresholdType.ABSOLUTE;
            default -> throw new UnsupportedOperationException();
        };
    }
}
