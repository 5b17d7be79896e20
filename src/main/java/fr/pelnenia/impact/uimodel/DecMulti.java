/*
 * Abstract Decoupage base for the two multi-element layouts. It holds the first channel numbers
 * and relies on the XML's type information to build DecMultiLineaire or DecMultiMatriciel.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;

/** Multi element dicing. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({DecMultiLineaire.class, DecMultiMatriciel.class})
public abstract class DecMulti extends Decoupage {

    private int firstChannel;
    // Separate from firstChannel. Both read 0 when absent, and nothing here ties one to the other.
    private int firstChannelReception;

    public int getFirstChannel() {
        return firstChannel;
    }

    public void setFirstChannel(int value) {
        this.firstChannel = value;
    }

    public int getFirstChannelReception() {
        return firstChannelReception;
    }

    public void setFirstChannelReception(int value) {
        this.firstChannelReception = value;
    }
}
