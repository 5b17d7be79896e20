/*
 * Container for the transducer list; getTransducer creates the list on first call, so it never
 * returns null, and callers add entries to that live list.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
public class Transducers {

    private List<Transducer> transducer;

    public List<Transducer> getTransducer() {
        if (transducer == null) {
            transducer = new ArrayList<>();
        }
        return transducer;
    }
}
