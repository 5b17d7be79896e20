/*
 * Abstract weld base holding a length and a throat, with subtypes NozzleWeldK and NozzleWeldV
 * registered for JAXB through @XmlSeeAlso.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({NozzleWeldK.class, NozzleWeldV.class})
public abstract class NozzleWeld extends Weld {

    // ImpactTools.computeNozzleWeldInternalLength needs throat ≤ length / 2 for real roots; length
    // 10, throat 4 gives (√180 + √20) / 2 = 8.944.
    private double length;
    private double throat;

    public double getLength() {
        return length;
    }

    public void setLength(double value) {
        this.length = value;
    }

    public double getThroat() {
        return throat;
    }

    public void setThroat(double value) {
        this.throat = value;
    }
}
