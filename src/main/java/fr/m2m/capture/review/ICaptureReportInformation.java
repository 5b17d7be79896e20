/*
 * One report entry: a typed description paired with its text value.
 */
package fr.m2m.capture.review;

public interface ICaptureReportInformation {

    ECaptureReportInformationType getType();

    String getDescription();

    String getValue();
}
