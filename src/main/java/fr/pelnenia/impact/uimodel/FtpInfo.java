/*
 * Stores the pixel counts along X and Y as ints bound by JAXB fields. The grid holds their
 * product, so 256 by 128 gives 32768 pixels. Both counts default to 0 when absent.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Pixel grid of a TFM zone. */
@XmlAccessorType(XmlAccessType.FIELD)
public class FtpInfo {

    private int countOfPixelX;
    private int countOfPixelY;

    public int getCountOfPixelX() {
        return countOfPixelX;
    }

    public void setCountOfPixelX(int value) {
        this.countOfPixelX = value;
    }

    public int getCountOfPixelY() {
        return countOfPixelY;
    }

    public void setCountOfPixelY(int value) {
        this.countOfPixelY = value;
    }
}
