/*
 * Lists six specimen origin positions, each with a reversed counterpart, written to and read from
 * XML as their constant names.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum EnumOrigin {
    SPECIMEN_CENTER, SPECIMEN_BORDER, SPECIMEN_CORNER, SPECIMEN_CENTER_REVERSE, SPECIMEN_BORDER_REVERSE, SPECIMEN_CORNER_REVERSE
}
