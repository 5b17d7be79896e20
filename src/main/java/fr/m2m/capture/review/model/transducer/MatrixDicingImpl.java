/*
 * Presents a two-dimensional multi-element dicing as a rectangular dicing, mapping the model's
 * element counts, pitches and gaps along its length and width onto the longitudinal and
 * transversal axes. Element numbers come from the shared list built by ElementDicingImpl.
 */
package fr.m2m.capture.review.model.transducer;

import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.m2m.capture.review.transducer.IRectangularDicing;

import java.util.List;

public class MatrixDicingImpl extends ElementDicingImpl<DecMultiMatriciel>
        implements IRectangularDicing {

    public MatrixDicingImpl(DecMultiMatriciel decMultiMatrix, Transducer transducer,
            boolean transmission, boolean reception) {
        super(decMultiMatrix, transducer, transmission, reception);
    }

    @Override
    public int getLongitudinalElementCount() {
        return decoupage.getNbEltLongueur();
    }

    @Override
    public double getLongitudinalPitch() {
        return decoupage.getPitchLongueur();
    }

    public double getLongitudinalGap() {
        return decoupage.getEspaceInterLongueur();
    }

    /**
     * Width-direction values feed the transversal axis and length-direction values the
     * longitudinal one; swapping them would transpose the described array geometry.
     */
    public int getTransversalElementCount() {
        return decoupage.getNbEltLargeur();
    }

    public double getTransversalPitch() {
        return decoupage.getPitchLargeur();
    }

    public double getTransversalGap() {
        return decoupage.getEspaceInterLargeur();
    }

    public List<Integer> getElements() {
        return getElementList();
    }
}
