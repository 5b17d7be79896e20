/*
 * Sweep subclass whose own settings are two integer counts, ns and nt, and a wave type, on top of
 * the Balayage side files.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class BalayageImportCivaLaws extends Balayage {

    private int ns;
    private int nt;
    /**
     * Null when the XML omits it; ns and nt then read 0.
     */
    private EnumTypeOnde typeOnde;

    public int getNs() {
        return ns;
    }

    public void setNs(int value) {
        this.ns = value;
    }

    public int getNt() {
        return nt;
    }

    public void setNt(int value) {
        this.nt = value;
    }

    public EnumTypeOnde getTypeOnde() {
        return typeOnde;
    }

    public void setTypeOnde(EnumTypeOnde value) {
        this.typeOnde = value;
    }
}
