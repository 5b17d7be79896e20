// Small working replacement written for this project: stands in for the maker's fr.m2m.capture.collection.lazy.DoubleLazy (library not served by any registry).
package fr.m2m.capture.collection.lazy;

import java.util.function.DoubleSupplier;

/** A double computed on first use and kept until reset. */
public class DoubleLazy {

    private boolean computed;
    private double value;

    public double computeIfAbsent(DoubleSupplier supplier) {
        if (!computed) {
            value = supplier.getAsDouble();
            computed = true;
        }
        return value;
    }

    public void reset() {
        computed = false;
    }
}
