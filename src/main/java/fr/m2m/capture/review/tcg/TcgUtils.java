package fr.m2m.capture.review.tcg;

public final class TcgUtils {

    private TcgUtils() {
        // utility class
    }

    /**
     * Linear interpolation at x between the points (a, fa) and (b, fb).
     */
    public static double getLinearInterpolation(final double x, final double a, final double b, final double fa, final double fb) {
        return fa + (fb - fa) * (x - a) / (b - a);
    }

}
