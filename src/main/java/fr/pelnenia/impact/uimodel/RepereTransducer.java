/*
 * Holds the EnumRepereSabot value of a transducer, reached from Transducer.getRepereTransducer,
 * and null until set.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class RepereTransducer {

    private EnumRepereSabot repereSabot;

    public EnumRepereSabot getRepereSabot() {
        return repereSabot;
    }

    public void setRepereSabot(EnumRepereSabot value) {
        this.repereSabot = value;
    }
}
