/*
 * Abstract base that exposes a WeldSTS model, its chamfer of type T and its Geometrie through
 * IBasicWeld. Orientation comes from the geometry type and symmetry comes from the chamfer type.
 * Subclasses supply the top and bottom chamfers through createTopChamfer and createBottomChamfer,
 * and this class calls each one at most once per non-null result. The HAZ and geometry views are
 * likewise built on first use and cached in fields.
 */
package fr.m2m.capture.review.model.specimen;

import fr.pelnenia.impact.uimodel.AsymmetricChamfer;
import fr.pelnenia.impact.uimodel.Chamfer;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.SymmetricChamfer;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.m2m.capture.review.ObjectFactory;
import fr.m2m.capture.review.specimen.EWeldOrientation;
import fr.m2m.capture.review.specimen.EWeldSymmetry;
import fr.m2m.capture.review.specimen.IBasicWeld;
import fr.m2m.capture.review.specimen.IGeometry;
import fr.m2m.capture.review.specimen.IHaz;
import fr.m2m.capture.review.specimen.IWeldChamfer;

public abstract class WeldSTSImpl<T extends Chamfer> implements IBasicWeld {

  private final WeldSTS weldSTS;
  /**
   * The chamfer is protected so that subclasses can read its dimensions when they build the top
   * and bottom chamfers.
   */
  protected final T chamfer;
  private final Geometrie geometrie;
  private IGeometry geometry;
  private IWeldChamfer topChamfer;
  private IWeldChamfer bottomChamfer;
  private IHaz haz;

  public WeldSTSImpl(WeldSTS weldSTS, T chamfer, Geometrie geometrie) {
    this.weldSTS = weldSTS;
    this.chamfer = chamfer;
    this.geometrie = geometrie;
  }

  public final EWeldOrientation getOrientation() {
    // Any geometry that is not a CylindreExterne, including null, keeps this ALONG default.
    EWeldOrientation orientation = EWeldOrientation.ALONG;
    if (this.geometrie instanceof CylindreExterne) {
      CylindreExterne cylindreExterne = (CylindreExterne) this.geometrie;
      switch(cylindreExterne.getOrientation()) {
      case ALONG:
        orientation = EWeldOrientation.ALONG;
        break;
      case ACROSS:
        orientation = EWeldOrientation.ACROSS;
        break;
      default:
        // A cylinder orientation other than ALONG or ACROSS fails here instead of being mapped to
        // a default.
        throw new UnsupportedOperationException();
      }
    }
    return orientation;
  }

  public final EWeldSymmetry getSymmetry() {
    // Throws UnsupportedOperationException through isSymmetric when the chamfer is neither
    // symmetric nor asymmetric.
    return isSymmetric() ? EWeldSymmetry.SYMMETRIC : EWeldSymmetry.ONE_SIDED;
  }

  public final IWeldChamfer getTopChamfer() {
    if (this.topChamfer == null) {
      // If the subclass returns null, nothing is cached and the factory method runs again on the
      // next call.
      this.topChamfer = createTopChamfer();
    }
    return this.topChamfer;
  }

  public final IWeldChamfer getBottomChamfer() {
    if (this.bottomChamfer == null) {
      this.bottomChamfer = createBottomChamfer();
    }
    return this.bottomChamfer;
  }

  @Override
  public IHaz getHaz() {
    // The null check on the model's HAZ means this returns null, and builds nothing, whenever the
    // WeldSTS has no HAZ.
    if (this.haz == null && this.weldSTS.getHaz() != null) {
      this.haz = new HazImpl(this.weldSTS.getHaz());
    }
    return this.haz;
  }

  protected IGeometry getGeometry() {
    if (this.geometry == null) {
      // Conversion of the geometry is delegated to ObjectFactory, and the result is cached so that
      // subclasses calling this repeatedly share a single instance.
      this.geometry = ObjectFactory.createGeometry(this.geometrie);
    }
    return this.geometry;
  }

  protected abstract IWeldChamfer createTopChamfer();

  protected abstract IWeldChamfer createBottomChamfer();

  /**
   * The chamfer type decides the answer: SymmetricChamfer gives true, AsymmetricChamfer gives
   * false, and any other type, or null, throws.
   */
  protected final boolean isSymmetric() {
    boolean symmetric;
    if (this.chamfer instanceof SymmetricChamfer) {
      symmetric = true;
    } else if (this.chamfer instanceof AsymmetricChamfer) {
      symmetric = false;
    } else {
      throw new UnsupportedOperationException();
    }
    return symmetric;
  }

}
