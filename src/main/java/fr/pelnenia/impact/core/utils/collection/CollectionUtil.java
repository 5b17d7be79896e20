/*
 * Static list helpers: join copies two collections into a new mutable list, and toList boxes a
 * double array.
 */
package fr.pelnenia.impact.core.utils.collection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class CollectionUtil {

    /** The elements of a followed by those of b. */
    public static <T> List<T> join(Collection<? extends T> a, Collection<? extends T> b) {
        List<T> result = new ArrayList<>(a);
        result.addAll(b);
        return result;
    }

    public static List<Double> toList(double[] values) {
        // Stream.toList returns an unmodifiable list, unlike the ArrayList that join builds.
        return Arrays.stream(values).boxed().toList();
    }
}
