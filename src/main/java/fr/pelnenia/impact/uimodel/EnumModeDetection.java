/*
 * The XML text is each constant's name, with no XmlEnumValue renaming it.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum EnumModeDetection {
    PIC_MAX, PREMIER_PIC, DERNIER_PIC, FRONT_MAX, PREMIER_FRONT
}
