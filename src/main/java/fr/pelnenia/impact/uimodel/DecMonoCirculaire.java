/*
 * DecMono subclass holding one diametre, bound by field; it reads 0.0 when the XML omits the
 * element.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class DecMonoCirculaire extends DecMono {

    private double diametre;

    public double getDiametre() {
        return diametre;
    }

    public void setDiametre(double value) {
        this.diametre = value;
    }
}
