/*
 * One curve keyed by a shot id, with a point count and two Double lists; Dac holds a list of
 * these.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
public class Curve {

    private int idTir;
    /**
     * Kept apart from the list sizes. Nothing here keeps nbPoints equal to the size of tofs or
     * gains, so update it when the lists change.
     */
    private int nbPoints;
    private List<Double> tofs;
    private List<Double> gains;

    public int getIdTir() {
        return idTir;
    }

    public void setIdTir(int value) {
        this.idTir = value;
    }

    public int getNbPoints() {
        return nbPoints;
    }

    public void setNbPoints(int value) {
        this.nbPoints = value;
    }

    /**
     * Both lists are created lazily and returned live, with no setters.
     */
    public List<Double> getTofs() {
        if (tofs == null) {
            tofs = new ArrayList<>();
        }
        return tofs;
    }

    public List<Double> getGains() {
        if (gains == null) {
            gains = new ArrayList<>();
        }
        return gains;
    }
}
