package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;

/** Coder (position source) of the acquisition. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({CodeurMeca.class, CodeurTemps.class})
public abstract class Codeur {
}
