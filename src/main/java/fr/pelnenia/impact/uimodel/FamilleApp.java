/*
 * Pairs an application family type with its acquisition layout. Both are JAXB-bound through fields
 * and stay null when their XML elements are missing.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class FamilleApp {

    private EnumFamilleAppType familleAppType;
    /**
     * Carries the per-salvo signal forms and palettes of this family.
     */
    private LayoutAcquisition layoutAcquisition;

    public EnumFamilleAppType getFamilleAppType() {
        return familleAppType;
    }

    public void setFamilleAppType(EnumFamilleAppType value) {
        this.familleAppType = value;
    }

    public LayoutAcquisition getLayoutAcquisition() {
        return layoutAcquisition;
    }

    public void setLayoutAcquisition(LayoutAcquisition value) {
        this.layoutAcquisition = value;
    }
}
