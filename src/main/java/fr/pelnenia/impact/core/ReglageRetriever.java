package fr.pelnenia.impact.core;

import fr.m2m.resources.IEntry;
import fr.m2m.resources.IImpactModelEntry;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Paths;

/**
 * The settings (reglages) of a sweep per shot: emission and reception channels, amplitudes and delays,
 * read from the side binary that the model names. An element is active when its amplitude is above 0.
 * <p>
 * Layout of the file (big-endian, as {@link java.io.DataOutput} writes it):
 * <pre>
 * int shotCount
 * shotCount times: an emission block, then a reception block, each:
 *     int elementCount
 *     elementCount times: int channel
 *     elementCount times: float amplitude
 *     elementCount times: float delay
 * </pre>
 */
public class ReglageRetriever {

    private final int[][] voiesEmmission;
    private final float[][] amplitudesEmmission;
    private final float[][] retardsEmmission;
    private final int[][] voiesReception;
    private final float[][] amplitudesReception;
    private final float[][] retardsReception;

    /**
     * @throws FileNotFoundException if the binary does not exist
     */
    public ReglageRetriever(IImpactModelEntry impactModelEntry, String binaryName) throws IOException {
        IEntry entry = impactModelEntry.getBinaryEntry(Paths.get(binaryName));
        if (!entry.exists()) {
            throw new FileNotFoundException(binaryName);
        }
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(entry.read()))) {
            int shotCount = in.readInt();
            voiesEmmission = new int[shotCount][];
            amplitudesEmmission = new float[shotCount][];
            retardsEmmission = new float[shotCount][];
            voiesReception = new int[shotCount][];
            amplitudesReception = new float[shotCount][];
            retardsReception = new float[shotCount][];
            for (int tir = 0; tir < shotCount; tir++) {
                int count = in.readInt();
                voiesEmmission[tir] = readInts(in, count);
                amplitudesEmmission[tir] = readFloats(in, count);
                retardsEmmission[tir] = readFloats(in, count);
                count = in.readInt();
                voiesReception[tir] = readInts(in, count);
                amplitudesReception[tir] = readFloats(in, count);
                retardsReception[tir] = readFloats(in, count);
            }
        }
    }

    private static int[] readInts(DataInputStream in, int count) throws IOException {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = in.readInt();
        }
        return values;
    }

    private static float[] readFloats(DataInputStream in, int count) throws IOException {
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = in.readFloat();
        }
        return values;
    }

    public int[] getVoiesEmmission(int tir) {
        return voiesEmmission[tir];
    }

    public float[] getAmplitudesEmmission(int tir) {
        return amplitudesEmmission[tir];
    }

    public float[] getRetardsEmmission(int tir) {
        return retardsEmmission[tir];
    }

    public int[] getVoiesReception(int tir) {
        return voiesReception[tir];
    }

    public float[] getAmplitudesReception(int tir) {
        return amplitudesReception[tir];
    }

    public float[] getRetardsReception(int tir) {
        return retardsReception[tir];
    }
}
