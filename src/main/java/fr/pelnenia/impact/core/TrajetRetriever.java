package fr.pelnenia.impact.core;

import fr.m2m.resources.IEntry;
import fr.m2m.resources.IImpactModelEntry;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Paths;

/**
 * The trajets (ray paths per wave mode) of a sweep, read from the side binary that the model names.
 * <p>
 * Layout of the file (big-endian, as {@link java.io.DataOutput} writes it):
 * <pre>
 * int shotCount
 * shotCount times:
 *     int trajetCount
 *     trajetCount times:
 *         int mode                      wave-type mask of the trajet
 *         int pointCount
 *         pointCount times: double x, double y, double z, double time
 * </pre>
 */
public class TrajetRetriever {

    private final int[][] modes;
    private final double[][][] points;

    /**
     * @throws FileNotFoundException if the binary does not exist
     */
    public TrajetRetriever(IImpactModelEntry impactModelEntry, String binaryName) throws IOException {
        IEntry entry = impactModelEntry.getBinaryEntry(Paths.get(binaryName));
        if (!entry.exists()) {
            throw new FileNotFoundException(binaryName);
        }
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(entry.read()))) {
            int shotCount = in.readInt();
            modes = new int[shotCount][];
            points = new double[shotCount][][];
            for (int shot = 0; shot < shotCount; shot++) {
                int trajetCount = in.readInt();
                modes[shot] = new int[trajetCount];
                points[shot] = new double[trajetCount][];
                for (int trajet = 0; trajet < trajetCount; trajet++) {
                    modes[shot][trajet] = in.readInt();
                    points[shot][trajet] = RaypathContainer.readPoints(in);
                }
            }
        }
    }

    public int getShotCount() {
        return modes.length;
    }

    /**
     * @return the points (x, y, z, time one after the other) of the shot's trajet of that mode; empty if it has none
     */
    public double[] getPoints(int shot, int mode) {
        for (int trajet = 0; trajet < modes[shot].length; trajet++) {
            if (modes[shot][trajet] == mode) {
                return points[shot][trajet];
            }
        }
        return new double[0];
    }
}
