/*
 * Shared base for element dicing adapters. It keeps the Decoupage for subclasses and builds, once,
 * a flat list of element numbers from the transducer's emission or reception number grid, which
 * subclasses return as their elements.
 */
package fr.m2m.capture.review.model.transducer;

import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.review.transducer.IElementDicing;

import java.util.AbstractList;
import java.util.List;

public abstract class ElementDicingImpl<T extends Decoupage> implements IElementDicing {

    private final Transducer transducer;

    protected final T decoupage;

    private final boolean transmission ;

    private final boolean reception;

    private List<Integer> elementList;

    public ElementDicingImpl(T decoupage, Transducer transducer, boolean transmission,
            boolean reception) {
        this.transducer = transducer;
        this.decoupage = decoupage;
        this.transmission = transmission;
        this.reception = reception;
    }

    /**
     * Transmission takes precedence: when both flags are set, emission numbers are used, and when
     * neither is set the call throws UnsupportedOperationException.
     */
    protected List<Integer> getElementList() {
        if (elementList == null) {
            int[][] numbers;
            if (transmission) {
                numbers = ImpactTools.computeEmissionElementNumbers(transducer);
            } else if (reception){
                numbers = ImpactTools.computeReceptionElementNumbers(transducer);
            } else {
                throw new UnsupportedOperationException();
            }

            // Row-by-row view over the element number grid
            elementList = new AbstractList<Integer>() {
                @Override
                public Integer get(int index) {
                    // Flattens row by row: with a 2x3 grid, index 4 gives i = 4 % 3 = 1 and j = 4
                    // / 3 = 1, so numbers[1][1]. This relies on every row having the length of row
                    // 0.
                    int i = index % numbers[0].length;
                    int j = index / numbers[0].length;

                    return numbers[j][i];

                }

                @Override
                public int size() {
                    // Size is the row count times the length of row 0, so the grid needs at least
                    // one row; the view is read-only, because AbstractList rejects set and add.
                    return numbers.length * numbers[0].length;
                }
            };
        }
        return elementList;
    }
}
