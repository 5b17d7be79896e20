package fr.pelnenia.impact.core;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

/**
 * An adapter instance and the adapter class it stands for on the (un)marshallers.
 */
public class AdapterElement<T extends XmlAdapter<?, ?>> {

    private final Class<T> type;
    private final T adapter;

    public AdapterElement(Class<T> type, T adapter) {
        this.type = type;
        this.adapter = adapter;
    }

    public Class<T> getType() {
        return type;
    }

    public T getAdapter() {
        return adapter;
    }
}
