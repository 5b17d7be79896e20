package fr.pelnenia.impact.core.utils.maths;

import fr.m2m.capture.review.tcg.TcgUtils;

import java.util.stream.IntStream;

public final class MathUtil {

    /** 0, 1, ..., n - 1. */
    public static Iterable<Integer> count(int n) {
        return () -> IntStream.range(0, n).iterator();
    }

    /** first, first + 1, ..., last (last included). */
    public static Iterable<Integer> range(int first, int last) {
        return range(first, last, 1);
    }

    /** first, first + step, ... up to last included; step may be negative. */
    public static Iterable<Integer> range(int first, int last, int step) {
        return () -> IntStream.iterate(first, i -> step > 0 ? i <= last : i >= last, i -> i + step).iterator();
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /** The value brought into [min, max). */
    public static double modulo(double value, double min, double max) {
        double period = max - min;
        double result = (value - min) % period;
        return (result < 0 ? result + period : result) + min;
    }

    /** a for t = 0, b for t = 1. */
    public static double interpolate(double a, double b, double t) {
        return TcgUtils.getLinearInterpolation(t, 0.0, 1.0, a, b);
    }
}
