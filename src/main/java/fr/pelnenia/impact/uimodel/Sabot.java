/*
 * Wraps the geometry of a transducer's sabot, for example SabotIncline or SabotPlat;
 * ImpactTools.isDualContinuous reads the TRL wedge through this geometry.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class Sabot {

    private GeometrieSabot geometrieSabot;

    public GeometrieSabot getGeometrieSabot() {
        return geometrieSabot;
    }

    public void setGeometrieSabot(GeometrieSabot value) {
        this.geometrieSabot = value;
    }
}
