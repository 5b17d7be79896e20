/*
 * Reports which kinds of recorded data a salvo has and builds the reader objects for that data,
 * all through one shared frame accessor. The has* checks and create* factories pair up by the
 * numeric id they pass: 30 for the profile echo and image, and 29 for the specimen horizontal
 * echo, vertical echo and image. Each factory reads the ATFM zone geometry from the rafale's shot
 * calibration and turns it into per-pixel steps. It then hands those steps, with the salvo id,
 * frame accessor and trigger ids, to a new reader. Nothing is cached, so each create call builds a
 * fresh reader.
 */
package fr.m2m.capture.review;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.m2m.capture.review.dataAccess.AtfmProfileEchoDataAccessImpl;
import fr.m2m.capture.review.dataAccess.IAtfmProfileEchoDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmHorizontalEchoDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmImageDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmVerticalEchoDataAccess;
import fr.m2m.capture.review.dataAccess.TfmHorizontalEchoDataAccessImpl;
import fr.m2m.capture.review.dataAccess.TfmImageDataAccessImpl;
import fr.m2m.capture.review.dataAccess.TfmVerticalEchoDataAccessImpl;
import fr.m2m.capture.review.salvo.IAtfmRecording;
import fr.m2m.hal.access.IFrameAccess;

import java.util.Set;

public class AtfmRecordingImpl implements IAtfmRecording {
  private final int                      salvoId;
  private final Rafale                   rafale;

  private final IFrameAccess             frameAccess;

  /**
   * Stored by reference, not copied, and passed unchanged to every reader built here.
   */
  private final Set<Integer>             triggerIds;
  private final HardwareInfoProperties   hwInfoProperties;

  public AtfmRecordingImpl(int salvoId, Rafale rafale, IFrameAccess frameAccess, Set<Integer> triggerIds, HardwareInfoProperties hwInfoProperties) {
    this.salvoId = salvoId;
    this.rafale = rafale;
    this.frameAccess = frameAccess;
    this.triggerIds = triggerIds;
    this.hwInfoProperties = hwInfoProperties;
  }

  @Override
  public boolean hasProfileEcho() {
    // Presence checks query the frame info anew on each call; id 30 matches the id passed by
    // createProfileEchoDataAccess and createProfileImageDataAccess.
    return this.frameAccess.getFrameInfo().hasProfileData(this.salvoId, 30);
  }

  @Override
  public boolean hasProfileImage() {
    return this.frameAccess.getFrameInfo().hasImageData(this.salvoId, 30);
  }

  @Override
  public boolean hasSpecimenHorizontalEcho() {
    // Specimen checks use id 29, the same id the three specimen factories below pass to their
    // readers.
    return this.frameAccess.getFrameInfo().hasHEchoData(this.salvoId, 29);
  }

  @Override
  public boolean hasSpecimenVerticalEcho() {
    return this.frameAccess.getFrameInfo().hasVEchoData(this.salvoId, 29);
    
  }

  @Override
  public boolean hasSpecimenImage() {
    return this.frameAccess.getFrameInfo().hasImageData(this.salvoId, 29);
  }

  @Override
  public IAtfmProfileEchoDataAccess createProfileEchoDataAccess() {
    // Both casts throw ClassCastException unless the shot calibration is a CalibrationBalayage
    // whose scan is an ATFM; every factory in this class relies on that same shape.
    final CalibrationBalayage calibrationBalayage = (CalibrationBalayage) rafale.getCalibTirs();
    final ATFM atfm = (ATFM) calibrationBalayage.getBalayage();
    // The shoe may be null, which the offset selection below handles as no offset.
    final Sabot sabot = rafale.getTransducerEmission().getSabot();
    
    // The width spans countOfPixelX - 1 intervals because the first and last pixels sit on the
    // zone edges: a width of 40 with 41 pixels gives a step of 1.0.
    final double pixelStep = atfm.getZoneProfileWidth()/ (atfm.getZoneProfileFtpInfo().getCountOfPixelX() - 1);
    final double zoneDepth = atfm.getZoneProfileDepth();
    final double zoneHeight = atfm.getZoneProfileHeight();
    // The vertical window is centred on the zone depth: depth 20 and height 10 give yMin 15 and
    // yMax 25.
    final double yMin = zoneDepth - zoneHeight/2;
    final double yMax = zoneDepth + zoneHeight/2;
    final double stbOffset;
    
    // The offset is a flat shoe's height or an inclined shoe's getHa value; no shoe gives 0, and
    // any other geometry type throws UnsupportedOperationException.
    if(sabot != null) {
      if(sabot.getGeometrieSabot() instanceof SabotPlat) {
        stbOffset = ((SabotPlat) sabot.getGeometrieSabot()).getHauteur();
      } else if(sabot.getGeometrieSabot() instanceof SabotIncline) {
        stbOffset = ((SabotIncline) sabot.getGeometrieSabot()).getHa();
      } else {
        throw new UnsupportedOperationException();
      }
    } else {
      stbOffset = 0;
    }
    
    // All geometry is narrowed from double to float here because the reader takes floats.
    return new AtfmProfileEchoDataAccessImpl(salvoId, 30, (float) pixelStep, (float) yMin, (float) yMax, (float) stbOffset, frameAccess, triggerIds);
  }

  @Override
  public ITfmImageDataAccess createProfileImageDataAccess() {
    final CalibrationBalayage calibrationBalayage = (CalibrationBalayage) rafale.getCalibTirs();
    final ATFM atfm = (ATFM) calibrationBalayage.getBalayage();
    
    final double xPixelStep = atfm.getZoneProfileWidth()/ (atfm.getZoneProfileFtpInfo().getCountOfPixelX() - 1);
    // The vertical step divides the profile height by countOfPixelY - 1 in the same way; unlike
    // the echo reader, the image reader gets no depth window or shoe offset.
    final double yPixelStep = atfm.getZoneProfileHeight()/ (atfm.getZoneProfileFtpInfo().getCountOfPixelY() - 1);
    
    // The amplitude bounds and reference come from the hardware properties on every call and are
    // the same for all four image and echo factories.
    final float minVal = (float) this.hwInfoProperties.getTFMAmplitudeMinValue();
    final float maxVal = (float) this.hwInfoProperties.getTFMAmplitudeMaxValue();
    final float refVal = (float) this.hwInfoProperties.getTFMAmplitudeRefValue();

    return new TfmImageDataAccessImpl(salvoId, 30, (float) xPixelStep, (float) yPixelStep, frameAccess, triggerIds, minVal, maxVal, refVal);
  }

  @Override
  public ITfmHorizontalEchoDataAccess createSpecimenHorizontalEchoDataAccess() {
    final CalibrationBalayage calibrationBalayage = (CalibrationBalayage) rafale.getCalibTirs();
    final ATFM atfm = (ATFM) calibrationBalayage.getBalayage();
    
    // Specimen readers take their steps from the inspection zone, not the profile zone.
    final double xPixelStep  = atfm.getZoneInspectionWidth()/ (atfm.getZoneInspectionFtpInfo().getCountOfPixelX() - 1);
    final double yPixelStep = atfm.getZoneInspectionHeight()/ (atfm.getZoneInspectionFtpInfo().getCountOfPixelY() - 1);
    
    final float minVal = (float) this.hwInfoProperties.getTFMAmplitudeMinValue();
    final float maxVal = (float) this.hwInfoProperties.getTFMAmplitudeMaxValue();
    final float refVal = (float) this.hwInfoProperties.getTFMAmplitudeRefValue();

    return new TfmHorizontalEchoDataAccessImpl(salvoId, 29, (float) xPixelStep, (float) yPixelStep, frameAccess, triggerIds, minVal, maxVal, refVal);
  }

  @Override
  public ITfmVerticalEchoDataAccess createSpecimenVerticalEchoDataAccess() {
    final CalibrationBalayage calibrationBalayage = (CalibrationBalayage) rafale.getCalibTirs();
    final ATFM atfm = (ATFM) calibrationBalayage.getBalayage();
    
    final double xPixelStep  = atfm.getZoneInspectionWidth()/ (atfm.getZoneInspectionFtpInfo().getCountOfPixelX() - 1);
    final double yPixelStep = atfm.getZoneInspectionHeight()/ (atfm.getZoneInspectionFtpInfo().getCountOfPixelY() - 1);
    
    final float minVal = (float) this.hwInfoProperties.getTFMAmplitudeMinValue();
    final float maxVal = (float) this.hwInfoProperties.getTFMAmplitudeMaxValue();
    final float refVal = (float) this.hwInfoProperties.getTFMAmplitudeRefValue();

    // This reader takes the same inputs as the horizontal reader; only the reader class differs.
    return new TfmVerticalEchoDataAccessImpl(salvoId, 29, (float) xPixelStep, (float) yPixelStep, frameAccess, triggerIds, minVal, maxVal, refVal);
  }

  @Override
  public ITfmImageDataAccess createSpecimenImageDataAccess() {
    final CalibrationBalayage calibrationBalayage = (CalibrationBalayage) rafale.getCalibTirs();
    final ATFM atfm = (ATFM) calibrationBalayage.getBalayage();
    
    final double xPixelStep  = atfm.getZoneInspectionWidth()/ (atfm.getZoneInspectionFtpInfo().getCountOfPixelX() - 1);
    final double yPixelStep = atfm.getZoneInspectionHeight()/ (atfm.getZoneInspectionFtpInfo().getCountOfPixelY() - 1);
    
    final float minVal = (float) this.hwInfoProperties.getTFMAmplitudeMinValue();
    final float maxVal = (float) this.hwInfoProperties.getTFMAmplitudeMaxValue();
    final float refVal = (float) this.hwInfoProperties.getTFMAmplitudeRefValue();

    // The specimen image reuses the profile image reader class and differs from it only by id 29
    // and the inspection-zone steps.
    return new TfmImageDataAccessImpl(salvoId, 29, (float) xPixelStep, (float) yPixelStep, frameAccess, triggerIds, minVal, maxVal, refVal);
  }
}
