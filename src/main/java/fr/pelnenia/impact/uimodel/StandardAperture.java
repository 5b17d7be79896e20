/*
 * An aperture given by its first element and its element count, both ints bound to XML by field;
 * nothing here checks them against the probe's element count.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class StandardAperture {

    private int firstElement;
    private int elementCount;

    public int getFirstElement() {
        return firstElement;
    }

    public void setFirstElement(int value) {
        this.firstElement = value;
    }

    public int getElementCount() {
        return elementCount;
    }

    public void setElementCount(int value) {
        this.elementCount = value;
    }
}
