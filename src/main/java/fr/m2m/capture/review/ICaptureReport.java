/*
 * Report of an acquisition: its indications and its descriptive report entries.
 */
package fr.m2m.capture.review;

import fr.m2m.capture.review.indications.IIndication;

import java.util.List;

public interface ICaptureReport {

    List<IIndication> getIndications();

    List<ICaptureReportInformation> getReportInformations();
}
