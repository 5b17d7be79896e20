package fr.pelnenia.impact.core;

import fr.pelnenia.impact.uimodel.Adapter7;

/**
 * Leaves the values of {@link Adapter7} unloaded and unwritten.
 */
public class Adapter7Empty extends Adapter7 {

    @Override
    public Object unmarshal(String v) {
        return null;
    }

    @Override
    public String marshal(Object v) {
        return null;
    }
}
