package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;

/** Specimen geometry. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({Cao2D5.class, CylindreExterne.class, Nozzle.class, Parallelepipede.class, PieceTeeWeld.class})
public abstract class Geometrie {
}
