/*
 * Abstract NozzleWeld variant carrying a ChamferK. @XmlSeeAlso registers NozzleWeldSetInK, so JAXB
 * can build it from an xsi:type attribute.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({NozzleWeldSetInK.class})
public abstract class NozzleWeldK extends NozzleWeld {

    private ChamferK chamfer;

    public ChamferK getChamfer() {
        return chamfer;
    }

    public void setChamfer(ChamferK value) {
        this.chamfer = value;
    }
}
