package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;

/** Element dicing of a probe. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({DecMono.class, DecMulti.class})
public abstract class Decoupage {
}
