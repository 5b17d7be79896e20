/*
 * Sweep subclass whose settings describe an angular range and step, an aperture of one of two
 * types, optional skew and focalisation, and a wave type.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;

@XmlAccessorType(XmlAccessType.FIELD)
public class BalayageSectoriel extends Balayage {

    /**
     * angleDebut, angleFin and pasAngulaire are stored as given; nothing here checks their order
     * or that the step is non-zero.
     */
    private double angleDebut;
    private double angleFin;
    private double pasAngulaire;
    /**
     * The XML element name picks the stored type: standardAperture unmarshals to a
     * StandardAperture and customAperture to a CustomAperture. When marshalling, the runtime class
     * picks the name back.
     */
    @XmlElements({
            @XmlElement(name = "standardAperture", type = StandardAperture.class),
            @XmlElement(name = "customAperture", type = CustomAperture.class)
    })
    private Object aperture;
    private Desorientation desorientation;
    private Focalisation focalisation;
    private EnumTypeOnde typeOnde;

    public double getAngleDebut() {
        return angleDebut;
    }

    public void setAngleDebut(double value) {
        this.angleDebut = value;
    }

    public double getAngleFin() {
        return angleFin;
    }

    public void setAngleFin(double value) {
        this.angleFin = value;
    }

    public double getPasAngulaire() {
        return pasAngulaire;
    }

    public void setPasAngulaire(double value) {
        this.pasAngulaire = value;
    }

    public Object getAperture() {
        return aperture;
    }

    /**
     * Accepts any object, but only a StandardAperture or a CustomAperture has an element name to
     * be written to XML.
     */
    public void setAperture(Object value) {
        this.aperture = value;
    }

    public Desorientation getDesorientation() {
        return desorientation;
    }

    public void setDesorientation(Desorientation value) {
        this.desorientation = value;
    }

    public Focalisation getFocalisation() {
        return focalisation;
    }

    public void setFocalisation(Focalisation value) {
        this.focalisation = value;
    }

    public EnumTypeOnde getTypeOnde() {
        return typeOnde;
    }

    public void setTypeOnde(EnumTypeOnde value) {
        this.typeOnde = value;
    }
}
