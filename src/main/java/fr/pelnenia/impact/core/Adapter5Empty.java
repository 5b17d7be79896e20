package fr.pelnenia.impact.core;

import fr.pelnenia.impact.uimodel.Adapter5;

/**
 * Leaves the values of {@link Adapter5} unloaded and unwritten.
 */
public class Adapter5Empty extends Adapter5 {

    @Override
    public Object unmarshal(String v) {
        return null;
    }

    @Override
    public String marshal(Object v) {
        return null;
    }
}
