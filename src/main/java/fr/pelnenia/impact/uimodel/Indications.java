/*
 * Wraps the Indication entries of the indications file as a JAXB root element, with each repeated
 * indication element becoming one list entry. The getter returns the live list, creating it empty
 * when nothing was read.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

/** Root of {@code indications_v1/indications.xml}. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class Indications {

    private List<Indication> indication;

    public List<Indication> getIndication() {
        if (indication == null) {
            indication = new ArrayList<>();
        }
        return indication;
    }
}
