/*
 * Exposes a capture's job details and indications as report objects. Indications are wrapped once
 * in the constructor. The job-field list is built on the first call to getReportInformations,
 * turning each field into an immutable type, name and value entry whose type convert maps from the
 * model enum.
 */
package fr.m2m.capture.review;

import fr.pelnenia.impact.uimodel.EnumJobFieldType;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.uimodel.Indications;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.JobField;
import fr.m2m.capture.review.indications.IIndication;
import fr.m2m.capture.review.indications.IndicationImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CaptureReport implements ICaptureReport {

  private final JobDetails                              reportJobDetails;
  /**
   * This field is null until getReportInformations first runs, and an unmodifiable list
   * afterwards.
   */
  private List<ICaptureReportInformation>               captureReportInformation;
  private final List<IIndication>                       listIndications;

  public CaptureReport(final JobDetails reportJobDetails, final Indications indications) {
    super();
    this.reportJobDetails = reportJobDetails;
    // The list is built eagerly; a null Indications gives an empty list, and getIndications
    // returns this same list.
    this.listIndications = CaptureReport.buildListindications(indications);
  }

  @Override
  public List<IIndication> getIndications() {
    return this.listIndications;
  }

  @Override
  public List<ICaptureReportInformation> getReportInformations() {
    if(this.captureReportInformation == null) {
      // No details, no field container, or an empty field list each yield an empty unmodifiable
      // list; the checks short-circuit in that order.
      if(this.reportJobDetails == null || this.reportJobDetails.getJobFields() == null || this.reportJobDetails.getJobFields().getFields().size() == 0) {
        this.captureReportInformation = Collections.emptyList();
        this.captureReportInformation = Collections.unmodifiableList(this.captureReportInformation);
      } else {
        List<ICaptureReportInformation> list = new ArrayList<>();

        // Fields keep their model order; each becomes one entry with its converted type, localized
        // name and raw value.
        for(JobField jobField : this.reportJobDetails.getJobFields().getFields()) {
          list.add(new CaptureReportInformation(convert(jobField.getFieldType()), jobField.getLocalizedName(), jobField.getFieldValue()));
        }
        this.captureReportInformation = Collections.unmodifiableList(list);
      }
    }

    return this.captureReportInformation;
  }

  private ECaptureReportInformationType convert(EnumJobFieldType fieldType) {
    // The enum is mapped one-to-one by name; a type with no case throws
    // UnsupportedOperationException, and a null type throws NullPointerException at the switch.
    switch(fieldType) {
    case CALIBRATION_BLOCK_TYPE:
      return ECaptureReportInformationType.CALIBRATION_BLOCK_TYPE;
    case COMMENTS:
      return ECaptureReportInformationType.COMMENTS;
    case COMPANY:
      return ECaptureReportInformationType.COMPANY;
    case COMPONENT_NUMBER:
      return ECaptureReportInformationType.COMPONENT_NUMBER;
    case COUPLING:
      return ECaptureReportInformationType.COUPLING;
    case INSPECTION_DATE:
      return ECaptureReportInformationType.INSPECTION_DATE;
    case INSPECTION_TIME:
      return ECaptureReportInformationType.INSPECTION_TIME;
    case JOB_REFERENCE:
      return ECaptureReportInformationType.JOB_REFERENCE;
    case OPERATOR_NAME:
      return ECaptureReportInformationType.OPERATOR_NAME;
    case OPERATOR_QUALIFICATION:
      return ECaptureReportInformationType.OPERATOR_QUALIFICATION;
    case PROCEDURE_REFERENCES:
      return ECaptureReportInformationType.PROCEDURE_REFERENCES;
    case REPORT_NAME:
      return ECaptureReportInformationType.REPORT_NAME;
    case SITE_LOCATION:
      return ECaptureReportInformationType.SITE_LOCATION;
    case STANDARD_REFERENCE:
      return ECaptureReportInformationType.STANDARD_REFERENCE;
    case USER_DEFINED:
      return ECaptureReportInformationType.USER_DEFINED;
    case SYSTEM_CALIBRATION_DATE:
      return ECaptureReportInformationType.SYSTEM_CALIBRATION_DATE;
    case SYSTEM_SERIAL_NUMBER:
      return ECaptureReportInformationType.SYSTEM_SERIAL_NUMBER;

    default:
      throw new UnsupportedOperationException();

    }
  }

  private static List<IIndication> buildListindications(Indications indications) {

    List<IIndication> listIndications = new ArrayList<>();
    if(indications != null) {
      // Each model indication is wrapped in an IndicationImpl, in the model's order.
      for(Indication indication : indications.getIndication()) {
        listIndications.add(new IndicationImpl(indication));
      }
    }
    return listIndications;
  }

  /**
   * Holds one job field immutably; the strings are stored as given and are null wherever the
   * model's are.
   */
  private static class CaptureReportInformation implements ICaptureReportInformation {

    private final ECaptureReportInformationType type;
    private final String                        description;
    private final String                        value;

    public CaptureReportInformation(ECaptureReportInformationType type, String description, String value) {
      this.type = type;
      this.description = description;
      this.value = value;
    }

    @Override
    public ECaptureReportInformationType getType() {
      return this.type;
    }

    @Override
    public String getDescription() {
      return this.description;
    }

    @Override
    public String getValue() {
      return this.value;
    }

  }

}
