package fr.m2m.capture.review;

import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.m2m.capture.review.scan.ITimedScan;
import fr.m2m.capture.review.specimen.ISpecimen;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * <p>La classe {@link TimeScanImpl} fournit une implementation du modele de balayage du modele de revue suivant le temps.</p>
 *
 */
public class TimeScanImpl extends AScanImpl implements ITimedScan {
  
  /* Informations */
  private final TrajectoryTimeAxis timeAxis;
  
  /**
   * Constructeur par defaut.
   * @param impact Le projet Impact.
   * @param timeAxis L'enregistrement Impact representant le trajectoire balayage suivant le temps.
   * @param frameAccess Acces aux informations stockees dans la base SAUV du projet Impact.
   * @param triggerIds Les identifiants de declenchement.
   * @param acqInfoProperties Donnees de parametres d'acquisitions.
   * @param specimen Informations sur la piece inspectee.
   * @param transducers L'ensemble des transducteurs.
   * @param transducerToSalvoIdMap Association entre les transducteurs et les identifiants de salvos.
   */
  public TimeScanImpl(Impact impact, TrajectoryTimeAxis timeAxis, IFrameAccess frameAccess, Set<Integer> triggerIds, AcquisitionInfoProperties acqInfoProperties, ISpecimen specimen, List<ITransducer> transducers, 
      Map<ITransducer, Integer> transducerToSalvoIdMap) {
    super(impact, frameAccess, triggerIds, acqInfoProperties, specimen, transducers, transducerToSalvoIdMap);
    this.timeAxis = timeAxis;
  }

  // -------------------------------------------------------------------------------------------------------------------------------------------------
  // Methodes d'ITimedScan
  // -------------------------------------------------------------------------------------------------------------------------------------------------
  
  /**
   * {@inheritDoc}
   */
  @Override
  public double getDuration() {
    return timeAxis.getDuration();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public double getStep() {
    return timeAxis.getStep();
  }
}
