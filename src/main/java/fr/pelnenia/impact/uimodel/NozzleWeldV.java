/*
 * Abstract NozzleWeld variant carrying a ChamferY. @XmlSeeAlso registers NozzleWeldSetInV and
 * NozzleWeldSetOnV, so xsi:type in the XML decides which concrete subclass is built.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({NozzleWeldSetInV.class, NozzleWeldSetOnV.class})
public abstract class NozzleWeldV extends NozzleWeld {

    private ChamferY chamfer;

    public ChamferY getChamfer() {
        return chamfer;
    }

    public void setChamfer(ChamferY value) {
        this.chamfer = value;
    }
}
