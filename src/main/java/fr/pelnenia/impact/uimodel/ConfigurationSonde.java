/*
 * Empty abstract base whose XmlSeeAlso lets JAXB pick one of the four listed subclasses from the
 * document's type information.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({ConfigSondePitchCatch.class, ConfigSondeSimple.class, ConfigSondeTOFD.class, ConfigSondeTRL.class})
public abstract class ConfigurationSonde {
}
