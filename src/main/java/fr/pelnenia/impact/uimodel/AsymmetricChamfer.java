package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;

/** One-sided chamfer. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({ChamferJ.class, ChamferK.class, ChamferKUU.class, ChamferKUV.class, ChamferKVU.class, ChamferY.class})
public abstract class AsymmetricChamfer extends Chamfer {
}
