/*
 * Concrete NozzleWeldV adding a variableAngle flag, bound by JAXB through its field. The flag
 * reads as false when its element is absent.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class NozzleWeldSetOnV extends NozzleWeldV {

    private boolean variableAngle;

    public boolean isVariableAngle() {
        return variableAngle;
    }

    public void setVariableAngle(boolean value) {
        this.variableAngle = value;
    }
}
