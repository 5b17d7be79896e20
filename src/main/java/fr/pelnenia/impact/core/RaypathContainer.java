package fr.pelnenia.impact.core;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The ray paths of a sweep, one per shot, each a list of points (x, y, z, time).
 * <p>
 * Layout of a {@code binaryFile_raypath_<n>.bin} file (big-endian, as {@link DataOutput} writes it):
 * <pre>
 * int shotCount
 * shotCount times:
 *     int pointCount
 *     pointCount times: double x, double y, double z, double time
 * </pre>
 */
public class RaypathContainer {

    /** Per shot, the points one after the other as x, y, z, time. */
    private final double[][] points;

    public RaypathContainer(double[][] points) {
        this.points = points;
    }

    public static RaypathContainer load(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(new BufferedInputStream(in));
        double[][] points = new double[data.readInt()][];
        for (int shot = 0; shot < points.length; shot++) {
            points[shot] = readPoints(data);
        }
        return new RaypathContainer(points);
    }

    /** Writes the container in the layout above; the stream is flushed, not closed. */
    public void save(OutputStream out) throws IOException {
        DataOutputStream data = new DataOutputStream(new BufferedOutputStream(out));
        data.writeInt(points.length);
        for (double[] shotPoints : points) {
            writePoints(data, shotPoints);
        }
        data.flush();
    }

    /** Builds the ray paths from the trajets of a sweep. */
    public static RaypathContainer build(AdapterRaypathAccessor accessor) {
        double[][] points = new double[accessor.getShotCount()][];
        for (int shot = 0; shot < points.length; shot++) {
            points[shot] = accessor.getPoints(shot);
        }
        return new RaypathContainer(points);
    }

    /** @return the number of points stored for the shot */
    public int getRaypathMaxPointCount(int shot) {
        return points[shot].length / 4;
    }

    /** @return the ray path of the shot, cut to at most maxPointCount points */
    public Raypath getRaypath(int shot, int maxPointCount) {
        return new Raypath(points[shot], Math.min(maxPointCount, getRaypathMaxPointCount(shot)));
    }

    static double[] readPoints(DataInput in) throws IOException {
        double[] values = new double[4 * in.readInt()];
        for (int i = 0; i < values.length; i++) {
            values[i] = in.readDouble();
        }
        return values;
    }

    static void writePoints(DataOutput out, double[] values) throws IOException {
        out.writeInt(values.length / 4);
        for (double value : values) {
            out.writeDouble(value);
        }
    }

    /**
     * The ray path of one shot.
     */
    public static class Raypath {

        private final double[] points;
        private final int pointCount;

        /** @param points the points one after the other as x, y, z, time */
        public Raypath(double[] points, int pointCount) {
            this.points = points;
            this.pointCount = pointCount;
        }

        public int getPointCount() {
            return pointCount;
        }

        public double getX(int point) {
            return points[4 * point];
        }

        public double getY(int point) {
            return points[4 * point + 1];
        }

        public double getZ(int point) {
            return points[4 * point + 2];
        }

        public double getTime(int point) {
            return points[4 * point + 3];
        }
    }
}
