/*
 * A Weld subtype that adds a Chamfer and a Haz to the inherited weld fields; both are null until
 * set and bound to XML by field.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class WeldSTS extends Weld {

    private Chamfer chamfer;
    private Haz haz;

    public Chamfer getChamfer() {
        return chamfer;
    }

    public void setChamfer(Chamfer value) {
        this.chamfer = value;
    }

    public Haz getHaz() {
        return haz;
    }

    public void setHaz(Haz value) {
        this.haz = value;
    }
}
