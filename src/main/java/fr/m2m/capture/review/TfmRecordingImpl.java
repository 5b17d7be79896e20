package fr.m2m.capture.review;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.EnumNumberingDual;
import fr.pelnenia.impact.uimodel.Equilibrage;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.review.dataAccess.ITfmFmcChannelDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmHorizontalEchoDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmImageDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmPwiChannelDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmVerticalEchoDataAccess;
import fr.m2m.capture.review.dataAccess.TfmFmcChannelDataAccessImpl;
import fr.m2m.capture.review.dataAccess.TfmHorizontalEchoDataAccessImpl;
import fr.m2m.capture.review.dataAccess.TfmImageDataAccessImpl;
import fr.m2m.capture.review.dataAccess.TfmPwiChannelDataAccessImpl;
import fr.m2m.capture.review.dataAccess.TfmVerticalEchoDataAccessImpl;
import fr.m2m.capture.review.salvo.ITfmRecording;
import fr.m2m.hal.access.IFrameAccess;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 
 * La classe TfmRecordingImpl fournit une implementation par defaut du modele de donnees associe a un enregistrement
 * d'un salvo TFM.
 *
 */
public class TfmRecordingImpl implements ITfmRecording {
  
  /* Informations */
  private final int salvoId;
  private final Rafale rafale;
  private final IFrameAccess frameAccess;
  private final Set<Integer> triggerIds;
  private final HardwareInfoProperties hwInfoProperties;
  
  /**
   * Constructeur par defaut.
   * @param salvoId   L'identifiant du salvo auquel est associe cet enregistrement.
   * @param rafale    L'enregistrement de la rafale ultrason du salvo auquel est associe cet enregistrement.
   * @param frameAccess Les informations sur le salvo TFM.
   * @param triggerIds Les identifiants de declenchement.
   * @param hwInfoProperties Les donnees d'etalonnage.
   */
  public TfmRecordingImpl(int salvoId, Rafale rafale, IFrameAccess frameAccess, 
      Set<Integer> triggerIds, HardwareInfoProperties hwInfoProperties)
  {
    this.salvoId = salvoId;
    this.rafale = rafale;
    this.frameAccess = frameAccess;
    this.triggerIds = triggerIds;
    this.hwInfoProperties = hwInfoProperties;
  }
  
  // -------------------------------------------------------------------------------------------------------------------------------------------------
  // Implementation d'ITfmRecording
  // -------------------------------------------------------------------------------------------------------------------------------------------------

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasHorizontalEcho() {
    return frameAccess.getFrameInfo().hasHEchoData(salvoId, 0);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasVerticalEcho() {
    return frameAccess.getFrameInfo().hasVEchoData(salvoId, 0);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasImage() {
    return frameAccess.getFrameInfo().hasImageData(salvoId, 0);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasFmc() {
    return !ImpactTools.isPWI(rafale) && frameAccess.getFrameInfo().hasChannelData(salvoId, 0);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasPwi() {
    return ImpactTools.isPWI(rafale) && frameAccess.getFrameInfo().hasChannelData(salvoId, 0);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ITfmHorizontalEchoDataAccess createHorizontalEchoDataAccess() {
    ITfmHorizontalEchoDataAccess horizontalEchoDataAccess = null;
    if(hasHorizontalEcho()) {
      // Recuperation des informations FTP
      FTP ftp = (FTP) ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage();
      double horizontalStep = ftp.getLargeur() / (ftp.getFtpInfo().getCountOfPixelX() - 1);
      double verticalStep = ftp.getHauteur() / (ftp.getFtpInfo().getCountOfPixelY() - 1);
      
      // Recuperation des donnees d'etalonnage
      int pciAmpRef = ImpactTools.computeAmpRef(rafale);
      float min = ImpactTools.isPCI(rafale) ? -pciAmpRef : (float) frameAccess.getFrameInfo().getTFMAmplitudeMinValue(salvoId);
      float max = ImpactTools.isPCI(rafale) ? pciAmpRef : (float) frameAccess.getFrameInfo().getTFMAmplitudeMaxValue(salvoId);
      float ref = ImpactTools.isPCI(rafale) ? pciAmpRef : (float) frameAccess.getFrameInfo().getTFMAmplitudeRefValue(salvoId);
      
      horizontalEchoDataAccess = new TfmHorizontalEchoDataAccessImpl(salvoId, 0, (float) horizontalStep, (float) verticalStep, frameAccess, triggerIds, min, max, ref);
    }
    return horizontalEchoDataAccess;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ITfmVerticalEchoDataAccess createVerticalEchoDataAccess() {
    ITfmVerticalEchoDataAccess verticalEchoDataAccess = null;
    if(hasVerticalEcho()) {
      // Recuperation des informations FTP
      FTP ftp = (FTP) ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage();
      double horizontalStep = ftp.getLargeur() / (ftp.getFtpInfo().getCountOfPixelX() - 1);
      double verticalStep = ftp.getHauteur() / (ftp.getFtpInfo().getCountOfPixelY() - 1);
      
      // Recuperation des donnees d'etalonnage
      int pciAmpRef = ImpactTools.computeAmpRef(rafale);
      float min = ImpactTools.isPCI(rafale) ? -pciAmpRef : (float) frameAccess.getFrameInfo().getTFMAmplitudeMinValue(salvoId);
      float max = ImpactTools.isPCI(rafale) ? pciAmpRef : (float) frameAccess.getFrameInfo().getTFMAmplitudeMaxValue(salvoId);
      float ref = ImpactTools.isPCI(rafale) ? pciAmpRef : (float) frameAccess.getFrameInfo().getTFMAmplitudeRefValue(salvoId);
      
      verticalEchoDataAccess = new TfmVerticalEchoDataAccessImpl(salvoId, 0, (float) horizontalStep, (float) verticalStep, frameAccess, triggerIds, min, max, ref);
    }
    return verticalEchoDataAccess;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ITfmImageDataAccess createImageDataAccess() {
    ITfmImageDataAccess imageDataAccess = null;
    if(hasImage()) {
      // Recuperation des informations FTP
      FTP ftp = (FTP) ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage();
      double horizontalStep = ftp.getLargeur() / (ftp.getFtpInfo().getCountOfPixelX() - 1);
      double verticalStep = ftp.getHauteur() / (ftp.getFtpInfo().getCountOfPixelY() - 1);
      
      // Recuperation des donnees d'etalonnage
      int pciAmpRef = ImpactTools.computeAmpRef(rafale);
      float min = ImpactTools.isPCI(rafale) ? -pciAmpRef : (float) frameAccess.getFrameInfo().getTFMAmplitudeMinValue(salvoId);
      float max = ImpactTools.isPCI(rafale) ? pciAmpRef : (float) frameAccess.getFrameInfo().getTFMAmplitudeMaxValue(salvoId);
      float ref = ImpactTools.isPCI(rafale) ? pciAmpRef : (float) frameAccess.getFrameInfo().getTFMAmplitudeRefValue(salvoId);
      
      imageDataAccess = new TfmImageDataAccessImpl(salvoId, 0, (float) horizontalStep, (float) verticalStep, frameAccess, triggerIds, min, max, ref);
    }
    return imageDataAccess;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public ITfmFmcChannelDataAccess createFmcChannelDataAccess() {
    ITfmFmcChannelDataAccess channelDataAccess = null;
    if(hasFmc()) {
      // Recuperation de la fenetre de conversion
      double digitDelay = rafale.getRafaleParamAcq().getDepart();
      double digitDepth = rafale.getRafaleParamAcq().getProfondeur();
      
      // Recuperation de la periode d'echantillonnage
      double samplingPeriod = ImpactTools.getDt(rafale.getTransducerReception());
  
      // Recuperation des donnees d'etalonnage
      float min = (float) hwInfoProperties.getPAElemAmplitudeMinValue();
      float max = (float) hwInfoProperties.getPAElemAmplitudeMaxValue();
      float ref = (float) hwInfoProperties.getPAElemAmplitudeRefValue();
      
      channelDataAccess = new TfmFmcChannelDataAccessImpl(salvoId, 0,
          getTransmissionChannelIds(rafale),
          getReceptionChannelIds(rafale),
          (float) digitDelay,
          (float) (digitDelay + digitDepth),
          (float) samplingPeriod,
          frameAccess, triggerIds, min, max, ref);
    }
    return channelDataAccess;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public ITfmPwiChannelDataAccess createPwiChannelDataAccess() {
    ITfmPwiChannelDataAccess channelDataAccess = null;
    if(hasPwi()) {
      // Recuperation de la fenetre de conversion
      double digitDelay = rafale.getRafaleParamAcq().getDepart();
      double digitDepth = rafale.getRafaleParamAcq().getProfondeur();
      
      // Recuperation de la periode d'echantillonnage
      double samplingPeriod = ImpactTools.getDt(rafale.getTransducerReception());
    
      // Recuperation des donnees d'etalonnage
      float min = (float) hwInfoProperties.getPAElemAmplitudeMinValue();
      float max = (float) hwInfoProperties.getPAElemAmplitudeMaxValue();
      float ref = (float) hwInfoProperties.getPAElemAmplitudeRefValue();
      
      channelDataAccess = new TfmPwiChannelDataAccessImpl(salvoId, 0,
          ImpactTools.computeNbShotEmission(rafale),
          getReceptionChannelIds(rafale),
          (float) digitDelay,
          (float) (digitDelay + digitDepth),
          (float) samplingPeriod,
          frameAccess, triggerIds, min, max, ref);
    }
    return channelDataAccess;
  }

  
  /**
   * Calcule les identifiants des voies fonctionnelles utilisees en emission.
   * @param rafale La rafale ultrason.
   * @return L'ensemble trie des identifiants de voies d'emission.
   */
  public static Set<Integer> getTransmissionChannelIds(Rafale rafale) {
    // L'ensemble des identifiants de voies
    TreeSet<Integer> transmissionChannelIds = new TreeSet<Integer>();
    
    // Recuperation de la ligne d'elements actifs
    CalibrationBalayage calibBalayage = (CalibrationBalayage) rafale.getCalibTirs();
    FTP ftp = (FTP)calibBalayage.getBalayage();
    int firstElementIndex = ftp.getFirstElement() - 1 /* indexation */;
    int elementIndexCount = ftp.getAperture();
    
    // Transducteur d'emission
    Transducer transducer = rafale.getTransducerEmission();
    DecMulti decMulti = (DecMulti)transducer.getSonde().getDecoupage();
    int firstChannelIndex = decMulti.getFirstChannel() - 1 /* indexation */;
    
    // Recuperation des listes de voies non fonctionnelles
    Equilibrage equilibrage = transducer.getEquilibrage();
    List<Integer> disabledChannelList = (equilibrage != null) ? equilibrage.getDisabledChannels() : Collections.emptyList();
    List<Integer> defectiveChannelList = (equilibrage != null) ? equilibrage.getDefectiveChannels() : Collections.emptyList();
    for (int elementIndex : MathUtil.range(firstElementIndex, firstElementIndex + (elementIndexCount - 1))) {
      int channelIndex = firstChannelIndex + elementIndex;
      
      // L'ajout n'est fait que pour les voies fonctionnelles
      if (!disabledChannelList.contains(channelIndex) && !defectiveChannelList.contains(channelIndex)) {
        transmissionChannelIds.add(channelIndex);
      }
    }
    
    return transmissionChannelIds;
  }
  
  /**
   * Calcule les identifiants des voies fonctionnelles utilisees en reception.
   * @param rafale La rafale ultrason.
   * @return L'ensemble trie des identifiants de voies de reception.
   */
  public static Set<Integer> getReceptionChannelIds(Rafale rafale) {
    // L'ensemble des identifiants de voies
    TreeSet<Integer> receptionChannelIds = new TreeSet<Integer>();
    
    // Recuperation de la ligne d'elements actifs
    CalibrationBalayage calibBalayage = (CalibrationBalayage) rafale.getCalibTirs();
    FTP ftp = (FTP)calibBalayage.getBalayage();
    int firstElementIndex = ftp.getFirstElement() - 1 /* indexation */;
    int elementIndexCount = ftp.getAperture();
    
    // Transducteur de reception
    Transducer transducer = rafale.getTransducerReception();
    DecMulti decMulti = (DecMulti)transducer.getSonde().getDecoupage();

    // En numerotation independante, la reception a sa propre premiere voie
    int firstChannelIndex;
    if(transducer.getSabot() != null && transducer.getSabot().getGeometrieSabot().getTrl() != null) {
      if(transducer.getSabot().getGeometrieSabot().getTrl().getNumberingMode() == EnumNumberingDual.INDEPENDANT) {
        firstChannelIndex = decMulti.getFirstChannelReception() - 1;    
      } else {
        firstChannelIndex = decMulti.getFirstChannel() - 1;
      }
    } else {
      firstChannelIndex = decMulti.getFirstChannel() - 1;
    }

    // Recuperation des listes de voies non fonctionnelles
    Equilibrage equilibrage = transducer.getEquilibrage();
    List<Integer> disabledChannelList = (equilibrage != null) ? equilibrage.getDisabledChannels() : Collections.emptyList();
    List<Integer> defectiveChannelList = (equilibrage != null) ? equilibrage.getDefectiveChannels() : Collections.emptyList();
    for (int elementIndex : MathUtil.range(firstElementIndex, firstElementIndex + (elementIndexCount - 1))) {
      int channelIndex = firstChannelIndex + elementIndex;

      // L'ajout n'est fait que pour les voies fonctionnelles
      if (!disabledChannelList.contains(channelIndex) && !defectiveChannelList.contains(channelIndex)) {
        receptionChannelIds.add(channelIndex);
      }
    }
    
    return receptionChannelIds;
  }
}
