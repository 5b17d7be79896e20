/*
 * Three wave-type choices, carried in XML by their constant names.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum EnumWaveType {
    BOTH, LATERAL, BACKWALL
}
