/*
 * Each constant marshals as its own name, since no XmlEnumValue is given.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum EnumInspectionFace {
    P_1_A, P_1_B, P_2_A, P_2_B
}
