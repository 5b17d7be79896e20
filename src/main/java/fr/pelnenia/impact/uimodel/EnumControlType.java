/*
 * The XML text is each constant's name, since no XmlEnumValue renames it.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum EnumControlType {
    MAIN, SECOND
}
