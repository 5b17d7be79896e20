/*
 * Forms the top of the JAXB object tree for the root document, linking the Application, PrepVerif,
 * Calibration, Reglage and ParametresHard sections with software-version and date headers.
 * @XmlRootElement lets this class start a document, under the default element name "impact". JAXB
 * fills every field directly through field access, and the Date fields map to XML dateTime values.
 * The two last-modification headers have getters only, so Java code reads them but cannot set them
 * through this class.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Date;

/** Root of {@code root.xml}. The version and date headers are null when absent. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class Impact {

    /**
     * The creation, last-modification and inspection headers form three independent version-date
     * pairs, and no check ties a date to its version.
     */
    private String applicationCreationSoftwareVersion;
    private Date applicationCreationDate;
    private String applicationLastModificationSoftwareVersion;
    private Date applicationLastModificationDate;
    private String inspectionCreationSoftwareVersion;
    private Date inspectionCreationDate;
    /**
     * Each section field below is null when its element is absent, so callers check before
     * navigating into it.
     */
    private Application application;
    private PrepVerif prepVerif;
    private Calibration calibration;
    private Reglage reglage;
    private ParametresHard parametresHard;

    public String getApplicationCreationSoftwareVersion() {
        return applicationCreationSoftwareVersion;
    }

    public void setApplicationCreationSoftwareVersion(String value) {
        this.applicationCreationSoftwareVersion = value;
    }

    public Date getApplicationCreationDate() {
        return applicationCreationDate;
    }

    public void setApplicationCreationDate(Date value) {
        this.applicationCreationDate = value;
    }

    public String getApplicationLastModificationSoftwareVersion() {
        return applicationLastModificationSoftwareVersion;
    }

    public Date getApplicationLastModificationDate() {
        return applicationLastModificationDate;
    }

    public String getInspectionCreationSoftwareVersion() {
        return inspectionCreationSoftwareVersion;
    }

    public void setInspectionCreationSoftwareVersion(String value) {
        this.inspectionCreationSoftwareVersion = value;
    }

    public Date getInspectionCreationDate() {
        return inspectionCreationDate;
    }

    public void setInspectionCreationDate(Date value) {
        this.inspectionCreationDate = value;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application value) {
        this.application = value;
    }

    public PrepVerif getPrepVerif() {
        return prepVerif;
    }

    public void setPrepVerif(PrepVerif value) {
        this.prepVerif = value;
    }

    public Calibration getCalibration() {
        return calibration;
    }

    public void setCalibration(Calibration value) {
        this.calibration = value;
    }

    public Reglage getReglage() {
        return reglage;
    }

    public void setReglage(Reglage value) {
        this.reglage = value;
    }

    public ParametresHard getParametresHard() {
        return parametresHard;
    }

    public void setParametresHard(ParametresHard value) {
        this.parametresHard = value;
    }
}
