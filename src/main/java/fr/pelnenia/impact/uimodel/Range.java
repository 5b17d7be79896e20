/*
 * Abstract base without fields; JAXB learns DepthRange and SoundpathRange through @XmlSeeAlso.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({DepthRange.class, SoundpathRange.class})
public abstract class Range {
}
