/*
 * Weld subtype holding two TeeWeldChamfer and two BackStrip objects, numbered 1 and 2, each with a
 * getter and setter and bound to XML by field.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class TeeWeld extends Weld {

    /**
     * Each of the four references is set independently and stays null when its element is absent,
     * so one side can have a chamfer or back strip without the other.
     */
    private TeeWeldChamfer teeWeldChamfer1;
    private TeeWeldChamfer teeWeldChamfer2;
    private BackStrip backStrip1;
    private BackStrip backStrip2;

    public TeeWeldChamfer getTeeWeldChamfer1() {
        return teeWeldChamfer1;
    }

    public void setTeeWeldChamfer1(TeeWeldChamfer value) {
        this.teeWeldChamfer1 = value;
    }

    public TeeWeldChamfer getTeeWeldChamfer2() {
        return teeWeldChamfer2;
    }

    public void setTeeWeldChamfer2(TeeWeldChamfer value) {
        this.teeWeldChamfer2 = value;
    }

    public BackStrip getBackStrip1() {
        return backStrip1;
    }

    public void setBackStrip1(BackStrip value) {
        this.backStrip1 = value;
    }

    public BackStrip getBackStrip2() {
        return backStrip2;
    }

    public void setBackStrip2(BackStrip value) {
        this.backStrip2 = value;
    }
}
