package fr.pelnenia.impact.core;

import java.util.List;

/**
 * The adapter instances that the model file helper registers on every (un)marshaller.
 */
public class AdaptatorFactory {

    private final List<AdapterElement<?>> adapters;

    public AdaptatorFactory(List<AdapterElement<?>> adapters) {
        this.adapters = adapters;
    }

    public List<AdapterElement<?>> getAdapters() {
        return adapters;
    }
}
