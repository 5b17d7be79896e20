package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlEnum;

/** Element numbering of a dual (TRL) probe; absent (null) means continuous numbering. */
@XmlEnum
public enum EnumNumberingDual {
    INDEPENDANT
}
