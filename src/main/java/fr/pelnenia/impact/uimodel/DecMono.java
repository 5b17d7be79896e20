package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;

/** Single element dicing. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({DecMonoCirculaire.class, DecMonoRectangle.class})
public abstract class DecMono extends Decoupage {
}
