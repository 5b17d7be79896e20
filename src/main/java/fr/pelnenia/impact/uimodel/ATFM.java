/*
 * A sweep subclass bound to XML with two rectangular zones, inspection and profile. Each zone is
 * described by a width, a height, an x offset, a depth and an FtpInfo. JAXB reads and writes the
 * private fields directly, and the getters and setters below only copy values in and out.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/**
 * Field access binds every non-static, non-transient field below, whatever the accessors do;
 * renaming a field changes its XML element name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ATFM extends Balayage {

    /**
     * Inspection-zone doubles stay 0.0 when their element is missing from the unmarshalled XML.
     */
    private double zoneInspectionWidth;
    private double zoneInspectionHeight;
    /**
     * Stays null when absent on unmarshal, so callers of getZoneInspectionFtpInfo must handle
     * null.
     */
    private FtpInfo zoneInspectionFtpInfo;
    private double zoneInspectionXOffset;
    private double zoneInspectionDepth;
    /**
     * Profile-zone fields use the same layout as the inspection zone and also stay 0.0 when
     * missing.
     */
    private double zoneProfileWidth;
    private double zoneProfileHeight;
    /**
     * Stays null when absent on unmarshal, like the inspection-zone FtpInfo.
     */
    private FtpInfo zoneProfileFtpInfo;
    private double zoneProfileXOffset;
    private double zoneProfileDepth;

    public double getZoneInspectionWidth() {
        return zoneInspectionWidth;
    }

    public void setZoneInspectionWidth(double value) {
        this.zoneInspectionWidth = value;
    }

    public double getZoneInspectionHeight() {
        return zoneInspectionHeight;
    }

    public void setZoneInspectionHeight(double value) {
        this.zoneInspectionHeight = value;
    }

    public FtpInfo getZoneInspectionFtpInfo() {
        return zoneInspectionFtpInfo;
    }

    public void setZoneInspectionFtpInfo(FtpInfo value) {
        this.zoneInspectionFtpInfo = value;
    }

    public double getZoneInspectionXOffset() {
        return zoneInspectionXOffset;
    }

    public void setZoneInspectionXOffset(double value) {
        this.zoneInspectionXOffset = value;
    }

    public double getZoneInspectionDepth() {
        return zoneInspectionDepth;
    }

    public void setZoneInspectionDepth(double value) {
        this.zoneInspectionDepth = value;
    }

    public double getZoneProfileWidth() {
        return zoneProfileWidth;
    }

    public void setZoneProfileWidth(double value) {
        this.zoneProfileWidth = value;
    }

    public double getZoneProfileHeight() {
        return zoneProfileHeight;
    }

    public void setZoneProfileHeight(double value) {
        this.zoneProfileHeight = value;
    }

    public FtpInfo getZoneProfileFtpInfo() {
        return zoneProfileFtpInfo;
    }

    public void setZoneProfileFtpInfo(FtpInfo value) {
        this.zoneProfileFtpInfo = value;
    }

    public double getZoneProfileXOffset() {
        return zoneProfileXOffset;
    }

    public void setZoneProfileXOffset(double value) {
        this.zoneProfileXOffset = value;
    }

    public double getZoneProfileDepth() {
        return zoneProfileDepth;
    }

    public void setZoneProfileDepth(double value) {
        this.zoneProfileDepth = value;
    }
}
