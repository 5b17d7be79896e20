/*
 * Provides an ATFM salvo's profile and specimen areas, colour maps and recording, each built on
 * first request from the inspection model held by the base class and then kept. Both areas come
 * from one chain. The receiver transducer's frequency gives a pulse width, and the specimen
 * material gives the longitudinal wave speed. These give a wavelength which, compared with the
 * zone's pixel step, yields an amplitude fidelity. Colour maps are looked up in the impact's
 * palettes and wrapped by colour mode, and the as* methods let callers reach the ATFM view without
 * casting.
 */
package fr.m2m.capture.review;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.GatePalette;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SalvoPalette;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.review.colorMap.IColorMap;
import fr.m2m.capture.review.salvo.ESalvoType;
import fr.m2m.capture.review.salvo.IAtfmRecording;
import fr.m2m.capture.review.salvo.IAtfmSalvo;
import fr.m2m.capture.review.salvo.IStandardSalvo;
import fr.m2m.capture.review.salvo.ITfmArea;
import fr.m2m.capture.review.salvo.ITfmSalvo;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.transducer.IProbe;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.util.List;
import java.util.Set;

public class AtfmSalvoImpl extends ASalvoImpl implements IAtfmSalvo {

  /**
   * Each cached field starts null and is filled by its getter; none is reset, so later changes to
   * the model are not picked up.
   */
  private ITfmArea  profileArea;
  private ITfmArea  specimenArea;

  private IColorMap profileValueColorMap;
  private IColorMap profileDepthColorMap;
  private IColorMap specimenValueColorMap;
  private IColorMap specimenDepthColorMap;

  private IAtfmRecording recording;

  public AtfmSalvoImpl(int salvoId, Impact impact, Rafale rafale, IFrameAccess frameAccess, Set<Integer> triggerIds, HardwareInfoProperties hwInfoProperties, AcquisitionInfoProperties acqInfoProperties,
      IProbe emitter,
      IProbe receiver, IScan scan, List<ITransducer> transducers) {
    super(salvoId, impact, rafale, frameAccess, triggerIds, hwInfoProperties, acqInfoProperties, emitter, receiver, scan, transducers);
  }

  @Override
  public ITfmArea getProfileArea() {
    if(profileArea == null) {
      final ATFM atfm = ImpactTools.getBalayageATFM(this.rafale);
      // Picks any transducer whose probes include the receiver; get() throws
      // NoSuchElementException if none does.
      final ITransducer receiverTransducer = this.transducers.stream().filter(t -> t.getProbes().contains(this.receiver))
          .findAny().get();

      final double pulse = ImpactTools.computePulseWidth(receiverTransducer.getFrequency());

      // This cast throws ClassCastException unless the inspected piece is a PieceParametrique.
      final PieceParametrique piece = (PieceParametrique) this.impact.getPrepVerif().getPiece();
      final Materiau materiau = piece.getMateriau();
      final double speed = ImpactTools.getSpecimenSpeed(materiau, EnumTypeOnde.ONDE_L);
      final double lambda = ImpactTools.computeLambda(speed, pulse);
      final double stepZone = FTPTools.computeZoneStep(atfm.getZoneProfileWidth(), atfm.getZoneProfileHeight(), atfm.getZoneProfileFtpInfo());
      final double lambdaDivider = FTPTools.computeLambdaDivider(lambda, stepZone);
      // The envelope flag feeds the dispersion calculation, so fidelity depends on the rafale's
      // signal form as well as on the wavelength-to-step ratio.
      final double fidelity = FTPTools.computeDispersion(lambdaDivider, rafale.getEnumSignalForm() == EnumSignalForm.ENVELOPE);
      profileArea = new AtfmProfileAreaImpl(atfm, receiverTransducer, scan, fidelity);
    }

    return profileArea;
  }

  @Override
  public ITfmArea getSpecimenArea() {
    if(specimenArea == null) {
      final ATFM atfm = ImpactTools.getBalayageATFM(this.rafale);
      final ITransducer receiverTransducer = this.transducers.stream().filter(t -> t.getProbes().contains(this.receiver))
          .findAny().get();

      final double pulse = ImpactTools.computePulseWidth(receiverTransducer.getFrequency());

      final PieceParametrique piece = (PieceParametrique) this.impact.getPrepVerif().getPiece();
      final Materiau materiau = piece.getMateriau();
      final double speed = ImpactTools.getSpecimenSpeed(materiau, EnumTypeOnde.ONDE_L);
      final double lambda = ImpactTools.computeLambda(speed, pulse);
      // This method is identical to getProfileArea except that the step comes from the inspection
      // zone and the result is an AtfmSpecimenAreaImpl.
      final double stepZone = FTPTools.computeZoneStep(atfm.getZoneInspectionWidth(), atfm.getZoneInspectionHeight(), atfm.getZoneInspectionFtpInfo());
      final double lambdaDivider = FTPTools.computeLambdaDivider(lambda, stepZone);
      final double fidelity = FTPTools.computeDispersion(lambdaDivider, rafale.getEnumSignalForm() == EnumSignalForm.ENVELOPE);
      specimenArea = new AtfmSpecimenAreaImpl(atfm, receiverTransducer, scan, fidelity);
    }

    return specimenArea;
  }

  @Override
  public IColorMap getProfileValueColorMap() {
    if(profileValueColorMap == null) {
      // A null result (the salvo has no palette) is not kept, so the lookup runs again on the next
      // call.
      this.profileValueColorMap = findValueColorMap(this.impact, this.salvoId);
    }

    return profileValueColorMap;
  }

  @Override
  public IColorMap getProfileDepthColorMap() {
    if(profileDepthColorMap == null) {
      // Gate id 30 is the id the recording uses for profile data, so this depth palette belongs to
      // the same data as the profile readers.
      this.profileDepthColorMap = findDepthColorMap(this.impact, this.salvoId, 30);
    }

    return profileDepthColorMap;
  }

  @Override
  public IColorMap getSpecimenValueColorMap() {
    if(specimenValueColorMap == null) {
      // The profile and specimen value maps come from the same salvo palette, but each getter
      // builds and keeps its own instance.
      this.specimenValueColorMap = findValueColorMap(this.impact, this.salvoId);
    }

    return specimenValueColorMap;
  }

  @Override
  public IColorMap getSpecimenDepthColorMap() {
    if(specimenDepthColorMap == null) {
      // Gate id 29 is the id the recording uses for specimen data.
      this.specimenDepthColorMap = findDepthColorMap(this.impact, this.salvoId, 29);
    }

    return specimenDepthColorMap;
  }

  @Override
  public IAtfmRecording getRecording() {
    if(recording == null) {
      // The recording shares this salvo's frame accessor and trigger-id set rather than copies of
      // them.
      this.recording = new AtfmRecordingImpl(this.salvoId, this.rafale, this.frameAccess, this.triggerIds, this.hwInfoProperties);
    }

    return recording;
  }

  private static IColorMap findDepthColorMap(Impact impact, int salvoId, int gateId) {
    IColorMap depthColorMap = null;
    // A null palette means there is no depth map, and the method then returns null.
    final GatePalette gatePalette = ImpactTools.findGatePalette(impact, salvoId, gateId);

    if(gatePalette != null) {
      final ColorMap colorMap = gatePalette.getDepthColorMap();

      // Only the DISCRETE and GRADIENT modes are mapped; any other mode throws
      // UnsupportedOperationException.
      switch(colorMap.getColorMode()) {
      case DISCRETE:
        depthColorMap = new DiscreteColorMapImpl(colorMap);
        break;

      case GRADIENT:
        depthColorMap = new LinearColorMapImpl(colorMap);
        break;

      default:
        throw new UnsupportedOperationException();
      }
    }

    return depthColorMap;
  }

  private static IColorMap findValueColorMap(Impact impact, int salvoId) {
    IColorMap valueColorMap = null;
    // Value maps come from the salvo palette's amplitude colour map and are chosen by mode, just
    // as in findDepthColorMap.
    final SalvoPalette salvoPalette = ImpactTools.findSalvoPalette(impact, salvoId);

    if(salvoPalette != null) {
      final ColorMap colorMap = salvoPalette.getAmpColorMap();

      switch(colorMap.getColorMode()) {
      case DISCRETE:
        valueColorMap = new DiscreteColorMapImpl(colorMap);
        break;

      case GRADIENT:
        valueColorMap = new LinearColorMapImpl(colorMap);
        break;

      default:
        throw new UnsupportedOperationException();
      }
    }

    return valueColorMap;
  }

  @Override
  public ESalvoType type() {
    return ESalvoType.ATFM;
  }

  @Override
  public IStandardSalvo asStandardSalvo() {
    // Null tells callers this salvo is not a standard salvo, matching the ATFM answer given by
    // type().
    return null;
  }

  @Override
  public ITfmSalvo asTfmSalvo() {
    return null;
  }

  @Override
  public IAtfmSalvo asAtfmSalvo() {
    return this;
  }
}
