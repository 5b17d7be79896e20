/*
 * A chamfer made of other chamfers; because the list holds IWeldChamfer, its entries may
 * themselves be multi-chamfers.
 */
package fr.m2m.capture.review.specimen;

import java.util.List;

public interface IWeldMultiChamfer extends IWeldChamfer {

    List<IWeldChamfer> getChamferList();
}
