/*
 * Wraps an Indication object behind the IIndication interface; it exposes no members of its own.
 */
package fr.m2m.capture.review.indications;

import fr.pelnenia.impact.uimodel.Indication;

public class IndicationImpl implements IIndication {

    private final Indication indication;

    public IndicationImpl(Indication indication) {
        this.indication = indication;
    }
}
