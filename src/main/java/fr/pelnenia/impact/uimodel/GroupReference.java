package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class GroupReference {

    private double scanOffset;
    private double indexOffset;

    public double getScanOffset() {
        return scanOffset;
    }

    public void setScanOffset(double value) {
        this.scanOffset = value;
    }

    public double getIndexOffset() {
        return indexOffset;
    }

    public void setIndexOffset(double value) {
        this.indexOffset = value;
    }
}
