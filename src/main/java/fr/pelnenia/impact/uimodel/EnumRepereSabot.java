/*
 * Three reference positions, written to and read from XML as their constant names.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum EnumRepereSabot {
    AVANT, EMERGENCE, ARRIERE
}
