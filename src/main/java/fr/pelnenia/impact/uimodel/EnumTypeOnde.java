/*
 * Two wave-type constants, carried in XML by their names.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum EnumTypeOnde {
    ONDE_L, ONDE_T
}
