package fr.m2m.capture.review.model.specimen.dto;

import fr.m2m.capture.review.specimen.IWeldChamfer;
import fr.m2m.capture.review.specimen.IWeldMultiChamfer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Two-element IWeldMultiChamfer that keeps a pair of chamfers whose concrete types are fixed by T1
 * and T2.
 */
public class WeldPairChamferDTO<T1 extends IWeldChamfer, T2 extends IWeldChamfer> implements IWeldMultiChamfer {

  private final T1 chamfer1;
  private final T2 chamfer2;

  public WeldPairChamferDTO(T1 chamfer1, T2 chamfer2) {
    this.chamfer1 = chamfer1;
    this.chamfer2 = chamfer2;
  }

  public List<IWeldChamfer> getChamferList() {
    // Builds a new read-only list on each call, always of size two and ordered chamfer1 then
    // chamfer2. A null chamfer is kept as a null element.
    return Collections.unmodifiableList(Arrays.asList(chamfer1, chamfer2));
  }

}
