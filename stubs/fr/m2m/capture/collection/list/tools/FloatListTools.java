// Small working replacement written for this project: stands in for the maker's fr.m2m.capture.collection.list.tools.FloatListTools (library not served by any registry).
package fr.m2m.capture.collection.list.tools;

import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.opertor.unary.FloatUnaryOperator;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

public final class FloatListTools {

    /** A list of {@code count} times {@code value}. */
    public static FloatList nplicate(float value, int count) {
        float[] values = new float[count];
        Arrays.fill(values, value);
        return of(values);
    }

    /** A new list of the operator applied to each value. */
    public static FloatList transform(FloatList list, FloatUnaryOperator operator) {
        float[] values = new float[list.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = operator.operate(list.get(i));
        }
        return of(values);
    }

    /** A new list of the float extracted from each element. */
    public static <T> FloatList extract(List<T> list, Function<? super T, Float> extractor) {
        float[] values = new float[list.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = extractor.apply(list.get(i));
        }
        return of(values);
    }

    private static FloatList of(float[] values) {
        return new FloatList() {
            @Override
            public int size() {
                return values.length;
            }

            @Override
            public float get(int index) {
                return values[index];
            }
        };
    }
}
