package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlEnum;

/** Application family, read by ModelImpactFileHelper.readFamilleAppType. */
@XmlEnum
public enum EnumFamilleAppType {
    CONVENTIONAL, PHASED_ARRAY, TOFD, TFM
}
