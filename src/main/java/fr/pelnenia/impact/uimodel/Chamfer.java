/*
 * Abstract root of the chamfer shapes, holding only the shared spacing. XmlSeeAlso registers every
 * shape class, including the intermediate AsymmetricChamfer and SymmetricChamfer, so the XML's
 * type information can select any of them.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;

/** Weld chamfer; {@code spacing} is the gap. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({
        AsymmetricChamfer.class, SymmetricChamfer.class, ChamferDoubleU.class, ChamferDoubleV.class, ChamferJ.class,
        ChamferK.class, ChamferKUU.class, ChamferKUV.class, ChamferKVU.class, ChamferStraight.class, ChamferU.class,
        ChamferV.class, ChamferXUU.class, ChamferXUUU.class, ChamferXUUV.class, ChamferXUV.class, ChamferXVU.class,
        ChamferXVV.class, ChamferXVVU.class, ChamferXVVV.class, ChamferY.class
})
public abstract class Chamfer {

    // Reads 0.0 when absent, and is stored without a range check.
    private double spacing;

    public double getSpacing() {
        return spacing;
    }

    public void setSpacing(double value) {
        this.spacing = value;
    }
}
