// Small working replacement written for this project: stands in for the maker's fr.m2m.capture.collection.opertor.unary.FloatUnaryOperator (library not served by any registry).
package fr.m2m.capture.collection.opertor.unary;

@FunctionalInterface
public interface FloatUnaryOperator {

    float operate(float value);
}
