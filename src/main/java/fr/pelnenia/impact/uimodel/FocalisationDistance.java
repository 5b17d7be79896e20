/*
 * Extends Focalisation with a start distance, an inclination angle and a list of focal points, all
 * bound by JAXB through fields. The point-list getter creates an empty list on first use and
 * returns the live list. Points are therefore added through that list rather than set as a whole.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
public class FocalisationDistance extends Focalisation {

    private double distanceDebut;
    private double angleInclinaison;
    /**
     * Stays null after unmarshalling when no point element is present, until the getter runs.
     */
    private List<Point> pointsFocalisation;

    public double getDistanceDebut() {
        return distanceDebut;
    }

    public void setDistanceDebut(double value) {
        this.distanceDebut = value;
    }

    public double getAngleInclinaison() {
        return angleInclinaison;
    }

    public void setAngleInclinaison(double value) {
        this.angleInclinaison = value;
    }

    public List<Point> getPointsFocalisation() {
        if (pointsFocalisation == null) {
            pointsFocalisation = new ArrayList<>();
        }
        return pointsFocalisation;
    }
}
