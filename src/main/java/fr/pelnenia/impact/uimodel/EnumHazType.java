/*
 * The XML values are the constant names; no XmlEnumValue renames them.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum EnumHazType {
    STRAIGHT, ALONG_BEVEL
}
