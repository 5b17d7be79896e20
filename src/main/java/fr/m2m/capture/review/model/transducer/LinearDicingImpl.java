/*
 * Presents a single-row multi-element dicing as a rectangular dicing. The longitudinal count,
 * pitch and gap come from the model, while the transversal axis is fixed at one element, with the
 * element width as pitch and no gap.
 */
package fr.m2m.capture.review.model.transducer;

import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.m2m.capture.review.transducer.IRectangularDicing;

import java.util.List;

public class LinearDicingImpl extends ElementDicingImpl<DecMultiLineaire>
        implements IRectangularDicing {


    public LinearDicingImpl(DecMultiLineaire decMultiLineaire, Transducer transducer,
            boolean transmission, boolean reception) {
        super(decMultiLineaire, transducer, transmission, reception);
    }

    @Override
    public int getLongitudinalElementCount() {
        return decoupage.getNbElements();
    }

    @Override
    public double getLongitudinalPitch() {
        return decoupage.getPitch();
    }

    public double getLongitudinalGap() {
        return decoupage.getEspaceInter();
    }

    public int getTransversalElementCount() {
        return 1;
    }

    /**
     * With a single row, the element width serves as the transversal pitch.
     */
    public double getTransversalPitch() {
        return decoupage.getLargeur();
    }

    public double getTransversalGap() {
        return 0;
    }

    public List<Integer> getElements() {
        return getElementList();
    }

}
