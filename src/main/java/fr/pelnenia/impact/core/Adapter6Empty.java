package fr.pelnenia.impact.core;

import fr.pelnenia.impact.uimodel.Adapter6;

/**
 * Leaves the values of {@link Adapter6} unloaded and unwritten.
 */
public class Adapter6Empty extends Adapter6 {

    @Override
    public Object unmarshal(String v) {
        return null;
    }

    @Override
    public String marshal(Object v) {
        return null;
    }
}
