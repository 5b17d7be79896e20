/*
 * Concrete NozzleWeldK with no fields of its own, giving JAXB an instantiable class.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class NozzleWeldSetInK extends NozzleWeldK {
}
