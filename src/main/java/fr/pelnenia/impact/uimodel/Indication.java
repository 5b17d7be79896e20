package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Indication noted by the operator. */
@XmlAccessorType(XmlAccessType.FIELD)
public class Indication {
}
