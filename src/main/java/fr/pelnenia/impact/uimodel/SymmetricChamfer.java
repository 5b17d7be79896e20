/*
 * Abstract Chamfer base without fields; @XmlSeeAlso lets a JAXB context built from it read and
 * write each listed subclass by its concrete type, so a new subclass must join this list.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({ChamferDoubleU.class, ChamferDoubleV.class, ChamferStraight.class, ChamferU.class, ChamferV.class, ChamferXUU.class, ChamferXUUU.class, ChamferXUUV.class, ChamferXUV.class, ChamferXVU.class, ChamferXVV.class, ChamferXVVU.class, ChamferXVVV.class})
public abstract class SymmetricChamfer extends Chamfer {
}
