/*
 * Holds one specimen reference and a list of transducer references, both JAXB-bound through
 * fields. The list getter creates an empty list on first call and returns the live list.
 * specimenReference stays null when the XML omits it.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
public class MotionReferences {

    private SpecimenReference specimenReference;
    private List<TransducerReference> transducerReference;

    public SpecimenReference getSpecimenReference() {
        return specimenReference;
    }

    public void setSpecimenReference(SpecimenReference value) {
        this.specimenReference = value;
    }

    public List<TransducerReference> getTransducerReference() {
        if (transducerReference == null) {
            transducerReference = new ArrayList<>();
        }
        return transducerReference;
    }
}
