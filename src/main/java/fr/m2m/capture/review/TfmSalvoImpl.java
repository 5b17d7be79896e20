package fr.m2m.capture.review;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.FTP;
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
import fr.m2m.capture.review.salvo.ETfmMode;
import fr.m2m.capture.review.salvo.IAtfmSalvo;
import fr.m2m.capture.review.salvo.IStandardSalvo;
import fr.m2m.capture.review.salvo.ITfmArea;
import fr.m2m.capture.review.salvo.ITfmRecording;
import fr.m2m.capture.review.salvo.ITfmSalvo;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.transducer.IProbe;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.util.List;
import java.util.Set;

/**
 * 
 * <p>La classe TfmSalvoImpl fournit une implementation par defaut des donnees associees a un salvo TFM dans le modele de revue.</p>
 *
 */
public class TfmSalvoImpl extends ASalvoImpl implements ITfmSalvo {
  
  /* Informations */
  private ITfmRecording recording;
  private IColorMap imageValueColorMap;
  private IColorMap imageDepthColorMap;
  private ITfmArea tfmArea;
  
  /**
   * Constructeur par defaut.
   * @param salvoId         L'identifiant du salvo.
   * @param impact          L'enregistrement Impact.
   * @param rafale          L'enregistrement de la rafale ultrason associe au salvo.
   * @param frameAccess     Les informations issues de la base SAUV de la capture.
   * @param triggerIds      Les identifiants de declenchement.
   * @param hwInfoProperties Les donnees d'etalonnage.
   * @param acqInfoProperties Les donnees de parametres d'acquisitions.
   * @param emitter     L'emetteur associe a ce salvo.
   * @param receiver    Le recepteur associe a ce salvo.
   * @param scan        Le balayage dont le salvo fait partie.
   * @param transducers Les differents transducteurs (emetteur/recepteur)
   */
  public TfmSalvoImpl(int salvoId, Impact impact, Rafale rafale, IFrameAccess frameAccess,
      Set<Integer> triggerIds, HardwareInfoProperties hwInfoProperties, AcquisitionInfoProperties acqInfoProperties, IProbe emitter, IProbe receiver, IScan scan, List<ITransducer> transducers) {
    super(salvoId, impact, rafale, frameAccess, triggerIds, hwInfoProperties, acqInfoProperties, emitter, receiver, scan, transducers);
  }
  
  // -------------------------------------------------------------------------------------------------------------------------------------------------
  // Implementation d'ITfmSalvo
  // -------------------------------------------------------------------------------------------------------------------------------------------------

  /**
   * {@inheritDoc}
   */
  @Override
  public IColorMap getImageValueColorMap() {
    // Lazy initialization
    if (imageValueColorMap == null) {
      // Palette d'amplitude du salvo
      final SalvoPalette salvoPalette = ImpactTools.findSalvoPalette(impact, salvoId);
      // With no palette for this salvo the field stays null. The method then returns null and
      // repeats the lookup on every call.
      if (salvoPalette != null) {
        final ColorMap colorMap = salvoPalette.getAmpColorMap();
        // A color mode other than DISCRETE or GRADIENT throws before anything is cached, so every
        // later call throws again.
        switch (colorMap.getColorMode()) {
          case DISCRETE: imageValueColorMap = new DiscreteColorMapImpl(colorMap); break;
          case GRADIENT: imageValueColorMap = new LinearColorMapImpl(colorMap);   break;
          default: throw new UnsupportedOperationException();
        }
      }
    }
    return imageValueColorMap;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IColorMap getImageDepthColorMap() {
    // Lazy initialisation
    if(imageDepthColorMap == null) {
      // Palette de profondeur de la gate
      final GatePalette gatePalette = ImpactTools.findGatePalette(impact, salvoId, 32);
      // The gate palette is looked up with the fixed argument 32. When none is found the method
      // returns null and retries on the next call.
      if(gatePalette != null) {
        final ColorMap colorMap = gatePalette.getDepthColorMap();
        // Any color mode other than DISCRETE or GRADIENT throws and leaves the field null, as for
        // the value color map.
        switch (colorMap.getColorMode()) {
          case DISCRETE: imageDepthColorMap = new DiscreteColorMapImpl(colorMap); break;
          case GRADIENT: imageDepthColorMap = new LinearColorMapImpl(colorMap);   break;
          default: throw new UnsupportedOperationException();
        }
      }
    }
    return imageDepthColorMap;  
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public ITfmRecording getRecording() {
    // Sans acces aux trames, aucun enregistrement n'est disponible pour ce salvo.
    if (frameAccess == null) {
      // The null result is not cached, so a later call still checks frame access first.
      return null;
    }
    // Lazy initialisation
    if (recording == null) {
      // The recording is created only once. Later calls return this same instance.
      recording = new TfmRecordingImpl(salvoId, rafale, frameAccess, triggerIds, hwInfoProperties);
    }
    return recording;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ITfmArea getArea() {
    // Lazy initialization
    if (tfmArea == null) {
      // The area is built once and then reused. Building it throws NoSuchElementException when no
      // transducer lists the receiver probe, and ClassCastException when the piece is not a
      // PieceParametrique. In both cases nothing is cached, so the next call fails the same way.
      final FTP ftp = ImpactTools.getBalayageFTP(rafale);
      
      // On recupere les informations de la sonde en reception 
      ITransducer receiverTransducer = transducers.stream().filter(transducer -> transducer.getProbes().contains(receiver)).findAny().get();
      
      // Calcule la fidelite amplitude a partir de la longueur d'onde et de la taille de zone de sondage.
      double pulse = ImpactTools.computePulseWidth(receiverTransducer.getFrequency());
      // On prend la vitesse de premiere arrivee
      PieceParametrique piece = (PieceParametrique) impact.getPrepVerif().getPiece();
      Materiau materiau = piece.getMateriau();
      // The speed depends on the first wave type of the FTP mode, so changing the mode changes the
      // wavelength and the fidelity.
      double speed = ImpactTools.getSpecimenSpeed(materiau, FTPTools.getTypeOfFirstWave(ftp.getMode()));
      double lambda = ImpactTools.computeLambda(speed, pulse);
      double zoneStep = FTPTools.computeZoneStep(ftp, ftp.getFtpInfo());
      // The dispersion computed here is stored as the area's amplitude fidelity.
      double amplitudeFidelity = FTPTools.computeDispersion(FTPTools.computeLambdaDivider(lambda, zoneStep), ftp, rafale.getEnumSignalForm());
      tfmArea = new TfmAreaImpl(ftp, receiverTransducer, scan, amplitudeFidelity);
    }
    return tfmArea;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ETfmMode getMode() {
    // The FTP is read again on every call, and the mode is not cached.
    final FTP ftp = ImpactTools.getBalayageFTP(rafale);
    ETfmMode tfmMode;
    // Each supported FTP mode maps to the ETfmMode constant of the same name.
    switch (ftp.getMode()) {
      case LL:    tfmMode = ETfmMode.LL;    break;
      case TT:    tfmMode = ETfmMode.TT;    break;
      case LLL:   tfmMode = ETfmMode.LLL;   break;
      case TTT:   tfmMode = ETfmMode.TTT;   break;
      case LLLL:  tfmMode = ETfmMode.LLLL;  break;
      case TTTT:  tfmMode = ETfmMode.TTTT;  break;
      case LLLLL: tfmMode = ETfmMode.LLLLL; break;
      case TTTTT: tfmMode = ETfmMode.TTTTT; break;
      case TLT:   tfmMode = ETfmMode.TLT;   break;
      case TLL:   tfmMode = ETfmMode.TLL;   break;
      case LTT:   tfmMode = ETfmMode.LTT;   break;
      case LLT:   tfmMode = ETfmMode.LLT;   break;
      default:    
        // Les autres modes ne sont pas pris en charge
        throw new UnsupportedOperationException();
    }
    return tfmMode;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isPci() {
    final FTP ftp = ImpactTools.getBalayageFTP(rafale);
    return ftp.isPci();
  }
  
  // -------------------------------------------------------------------------------------------------------------------------------------------------
  // Implementation d'ISalvo
  // -------------------------------------------------------------------------------------------------------------------------------------------------

  /**
   * {@inheritDoc}
   */
  @Override
  public ESalvoType type() {
    return ESalvoType.TFM;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IStandardSalvo asStandardSalvo() {
    // type() is TFM, so only asTfmSalvo returns a non-null view of this salvo.
    return null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ITfmSalvo asTfmSalvo() {
    return this;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IAtfmSalvo asAtfmSalvo() {
    // Callers should check type() before choosing which view to ask for.
    return null;
  }
}
