/*
 * Holds a three-dimensional point as x, y and z doubles bound by JAXB through fields. A missing
 * coordinate reads as 0.0, so a point written without z lies in the z = 0 plane.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class Point {

    private double x;
    private double y;
    private double z;

    public double getX() {
        return x;
    }

    public void setX(double value) {
        this.x = value;
    }

    public double getY() {
        return y;
    }

    public void setY(double value) {
        this.y = value;
    }

    public double getZ() {
        return z;
    }

    public void setZ(double value) {
        this.z = value;
    }
}
