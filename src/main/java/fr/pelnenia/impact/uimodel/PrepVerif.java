/*
 * Bundles the Piece, Codeur and Transducers sections as JAXB-bound fields. piece is typed by its
 * base class, so it holds whichever Piece subclass was read, such as PieceParametrique. Each
 * section is null when absent.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Specimen, coder and transducers. */
@XmlAccessorType(XmlAccessType.FIELD)
public class PrepVerif {

    private Piece piece;
    private Codeur codeur;
    private Transducers transducers;

    public Piece getPiece() {
        return piece;
    }

    public void setPiece(Piece value) {
        this.piece = value;
    }

    public Codeur getCodeur() {
        return codeur;
    }

    public void setCodeur(Codeur value) {
        this.codeur = value;
    }

    public Transducers getTransducers() {
        return transducers;
    }

    public void setTransducers(Transducers value) {
        this.transducers = value;
    }
}
