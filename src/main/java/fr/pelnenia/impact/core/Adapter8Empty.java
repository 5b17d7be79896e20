package fr.pelnenia.impact.core;

import fr.pelnenia.impact.uimodel.Adapter8;

/**
 * Leaves the values of {@link Adapter8} unloaded and unwritten.
 */
public class Adapter8Empty extends Adapter8 {

    @Override
    public Object unmarshal(String v) {
        return null;
    }

    @Override
    public String marshal(Object v) {
        return null;
    }
}
