package fr.pelnenia.impact.core;

import fr.pelnenia.impact.uimodel.Adapter1;

/**
 * Leaves the values of {@link Adapter1} unloaded and unwritten.
 */
public class Adapter1Empty extends Adapter1 {

    @Override
    public Object unmarshal(String v) {
        return null;
    }

    @Override
    public String marshal(Object v) {
        return null;
    }
}
