package fr.pelnenia.impact.core;

/**
 * The trajets of one wave mode, shot by shot, as {@link RaypathContainer#build} reads them.
 */
public class AdapterRaypathAccessor {

    private final TrajetRetriever trajets;
    private final int mode;

    public AdapterRaypathAccessor(TrajetRetriever trajets, int mode) {
        this.trajets = trajets;
        this.mode = mode;
    }

    public int getShotCount() {
        return trajets.getShotCount();
    }

    public double[] getPoints(int shot) {
        return trajets.getPoints(shot, mode);
    }
}
