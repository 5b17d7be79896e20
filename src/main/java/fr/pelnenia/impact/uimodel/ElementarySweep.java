package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** FMC emission: one element at a time. */
@XmlAccessorType(XmlAccessType.FIELD)
public class ElementarySweep {
}
