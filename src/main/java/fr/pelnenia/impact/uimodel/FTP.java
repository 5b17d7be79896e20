/*
 * Describes a TFM sweep as a JAXB-bound extension of Balayage: element range, emission sweep,
 * mode, pixel grid and reconstruction zone geometry. Field access makes JAXB read and write every
 * field directly, so the getters and setters serve only Java callers and check nothing.
 * emissionSweep is an XML choice whose element name decides which class is built.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;

/** TFM sweep (FMC or PWI emission, see emissionSweep) and its zone. */
@XmlAccessorType(XmlAccessType.FIELD)
public class FTP extends Balayage {

    /**
     * A primitive int defaults to 0 when its element is missing, so a stored 0 cannot be told
     * apart from an absent value.
     */
    private int firstElement;
    private int aperture;
    /**
     * Typed as Object because of the choice. Reading "elementarySweep" yields an ElementarySweep
     * and reading "sectorialSweep" yields a SectorialSweep. On output, the element name is picked
     * from the runtime class.
     */
    @XmlElements({
            @XmlElement(name = "elementarySweep", type = ElementarySweep.class),
            @XmlElement(name = "sectorialSweep", type = SectorialSweep.class)
    })
    private Object emissionSweep;
    private EnumFtpMode mode;
    /**
     * Primitive, so a missing element reads as false.
     */
    private boolean pci;
    private FtpInfo ftpInfo;
    private double largeur;
    private double hauteur;
    private double skewAngle;
    private double offsetX;
    private double profondeur;
    /**
     * Typed as EnumFtpOrigin, a separate type from EnumOrigin.
     */
    private EnumFtpOrigin origin;

    public int getFirstElement() {
        return firstElement;
    }

    public void setFirstElement(int value) {
        this.firstElement = value;
    }

    public int getAperture() {
        return aperture;
    }

    public void setAperture(int value) {
        this.aperture = value;
    }

    /**
     * Callers test the result with instanceof before casting. The result is null when neither
     * choice element was present.
     */
    public Object getEmissionSweep() {
        return emissionSweep;
    }

    public void setEmissionSweep(Object value) {
        this.emissionSweep = value;
    }

    public EnumFtpMode getMode() {
        return mode;
    }

    public void setMode(EnumFtpMode value) {
        this.mode = value;
    }

    public boolean isPci() {
        return pci;
    }

    public void setPci(boolean value) {
        this.pci = value;
    }

    public FtpInfo getFtpInfo() {
        return ftpInfo;
    }

    public void setFtpInfo(FtpInfo value) {
        this.ftpInfo = value;
    }

    public double getLargeur() {
        return largeur;
    }

    public void setLargeur(double value) {
        this.largeur = value;
    }

    public double getHauteur() {
        return hauteur;
    }

    public void setHauteur(double value) {
        this.hauteur = value;
    }

    public double getSkewAngle() {
        return skewAngle;
    }

    public void setSkewAngle(double value) {
        this.skewAngle = value;
    }

    public double getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(double value) {
        this.offsetX = value;
    }

    public double getProfondeur() {
        return profondeur;
    }

    public void setProfondeur(double value) {
        this.profondeur = value;
    }

    public EnumFtpOrigin getOrigin() {
        return origin;
    }

    public void setOrigin(EnumFtpOrigin value) {
        this.origin = value;
    }
}
