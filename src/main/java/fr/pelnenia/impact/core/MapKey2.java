/*
 * An immutable two-part hash-map key: two keys are equal when both parts are equal, with nulls
 * allowed, and the hash code is built from the same two parts.
 */
package fr.pelnenia.impact.core;

import java.util.Objects;

/** Map key made of two values. */
public final class MapKey2<K1, K2> {

    private final K1 key1;

    private final K2 key2;

    public MapKey2(K1 key1, K2 key2) {
        this.key1 = key1;
        this.key2 = key2;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MapKey2<?, ?> other && Objects.equals(key1, other.key1) && Objects.equals(key2, other.key2);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key1, key2);
    }
}
