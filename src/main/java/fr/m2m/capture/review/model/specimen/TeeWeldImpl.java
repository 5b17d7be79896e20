/*
 * Adapts a TeeWeld model object to the ITeeWeld view by building its left and right chamfers and
 * beads on first request and caching them. The model's numbered accessors map by position: the
 * ones ending in 1 feed the left side and the ones ending in 2 feed the right side. Chamfers
 * become WeldVChamferDTO instances, and beads come from ObjectFactory.createWeldBead.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.BackStrip;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.uimodel.TeeWeldChamfer;
import fr.m2m.capture.review.ObjectFactory;
import fr.m2m.capture.review.model.specimen.dto.WeldVChamferDTO;
import fr.m2m.capture.review.specimen.ITeeWeld;
import fr.m2m.capture.review.specimen.IWeldBead;
import fr.m2m.capture.review.specimen.IWeldChamfer;

public class TeeWeldImpl implements ITeeWeld {

  private final TeeWeld teeWeld;
  /**
   * These four cache fields stay null until their getter finds a matching model part. If the model
   * part is null, nothing is cached, so every later call checks the model again and returns null.
   */
  private IWeldChamfer leftChamfer;
  private IWeldChamfer rightChamfer;
  private IWeldBead leftWeldBead;
  private IWeldBead rightWeldBead;

  public TeeWeldImpl(TeeWeld teeWeld) {
    this.teeWeld = teeWeld;
  }

  public IWeldChamfer getLeftChamfer() {
    if (this.leftChamfer == null) {
      TeeWeldChamfer teeWeldChamfer = this.teeWeld.getTeeWeldChamfer1();
      if (teeWeldChamfer != null) {
        // Passes the chamfer's Hc and A values straight through, with false as the third
        // constructor argument.
        this.leftChamfer = new WeldVChamferDTO(teeWeldChamfer.getHc(), teeWeldChamfer.getA(), false);
      }
    }
    return this.leftChamfer;
  }

  public IWeldChamfer getRightChamfer() {
    if (this.rightChamfer == null) {
      TeeWeldChamfer teeWeldChamfer = this.teeWeld.getTeeWeldChamfer2();
      if (teeWeldChamfer != null) {
        this.rightChamfer = new WeldVChamferDTO(teeWeldChamfer.getHc(), teeWeldChamfer.getA(), false);
      }
    }
    return this.rightChamfer;
  }

  @Override
  public IWeldBead getLeftBead() {
    if (this.leftWeldBead == null) {
      BackStrip backStrip = this.teeWeld.getBackStrip1();
      if (backStrip != null) {
        // Each BackStrip is converted once, and the same bead instance is then returned on later
        // calls.
        this.leftWeldBead = ObjectFactory.createWeldBead(backStrip);
      }
    }
    return this.leftWeldBead;
  }

  @Override
  public IWeldBead getRightBead() {
    if (this.rightWeldBead == null) {
      BackStrip backStrip = this.teeWeld.getBackStrip2();
      if (backStrip != null) {
        this.rightWeldBead = ObjectFactory.createWeldBead(backStrip);
      }
    }
    return this.rightWeldBead;
  }

}
