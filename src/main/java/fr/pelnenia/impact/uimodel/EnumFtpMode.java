/*
 * Each constant's name is its XML text, as no XmlEnumValue renames it.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum EnumFtpMode {
    LL, TT, LLL, TTT, LLLL, TTTT, LLLLL, TTTTT, TLT, TLL, LTT, LLT
}
