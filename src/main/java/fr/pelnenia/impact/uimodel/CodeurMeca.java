/*
 * Abstract Codeur base that adds a name and a list of AxeCodeur entries. JAXB builds one of the
 * XmlSeeAlso subclasses from the document's type information.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;

import java.util.ArrayList;
import java.util.List;

/** Mechanical coder and its axes. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({BrasSinus.class, NozzleCoder.class, OneAxisCoder.class, RollScanCoder.class, TwoAxisCoder.class})
public abstract class CodeurMeca extends Codeur {

    private String idNom;
    private List<AxeCodeur> axe;

    public String getIdNom() {
        return idNom;
    }

    public void setIdNom(String value) {
        this.idNom = value;
    }

    // Created lazily and returned live, with no setter, so axes are added or removed on the
    // returned list. Each repeated axe element becomes one entry, in document order.
    public List<AxeCodeur> getAxe() {
        if (axe == null) {
            axe = new ArrayList<>();
        }
        return axe;
    }
}
