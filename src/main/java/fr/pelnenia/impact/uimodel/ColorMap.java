/*
 * Palette definition that can be marshalled on its own as a root element. It holds a color mode, a
 * min..max value range, stops given as two index-aligned lists, and separate colors for values
 * below min and above max.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

/** Palette: {@code colorItems.get(i)} is the color at {@code positions.get(i)}. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class ColorMap {

    /**
     * Null when the XML omits it; min and max then both read 0.0.
     */
    private EnumColorMode colorMode;
    private double min;
    private double max;
    private List<Double> positions;
    private List<ColorItem> colorItems;
    private ColorItem belowMinColor;
    private ColorItem aboveMaxColor;

    public EnumColorMode getColorMode() {
        return colorMode;
    }

    public void setColorMode(EnumColorMode value) {
        this.colorMode = value;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double value) {
        this.min = value;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double value) {
        this.max = value;
    }

    /**
     * Lazy, live list with no setter. Fill it in step with getColorItems so both lists keep the
     * same size; the pairing rests only on index.
     */
    public List<Double> getPositions() {
        if (positions == null) {
            positions = new ArrayList<>();
        }
        return positions;
    }

    public List<ColorItem> getColorItems() {
        if (colorItems == null) {
            colorItems = new ArrayList<>();
        }
        return colorItems;
    }

    /**
     * Null unless it is set or present in the XML, as is aboveMaxColor.
     */
    public ColorItem getBelowMinColor() {
        return belowMinColor;
    }

    public void setBelowMinColor(ColorItem value) {
        this.belowMinColor = value;
    }

    public ColorItem getAboveMaxColor() {
        return aboveMaxColor;
    }

    public void setAboveMaxColor(ColorItem value) {
        this.aboveMaxColor = value;
    }
}
