/*
 * Extends Piece with a named specimen defined by a Geometrie, a Materiau and a Weld, all bound by
 * JAXB through fields. geometrie holds whichever Geometrie subclass was read, such as
 * Parallelepipede, Nozzle or PieceTeeWeld, so callers test its type before casting. weld is null
 * when the XML has no weld element.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class PieceParametrique extends Piece {

    private String idNom;
    private Geometrie geometrie;
    private Materiau materiau;
    private Weld weld;

    public String getIdNom() {
        return idNom;
    }

    public void setIdNom(String value) {
        this.idNom = value;
    }

    public Geometrie getGeometrie() {
        return geometrie;
    }

    public void setGeometrie(Geometrie value) {
        this.geometrie = value;
    }

    public Materiau getMateriau() {
        return materiau;
    }

    public void setMateriau(Materiau value) {
        this.materiau = value;
    }

    public Weld getWeld() {
        return weld;
    }

    public void setWeld(Weld value) {
        this.weld = value;
    }
}
