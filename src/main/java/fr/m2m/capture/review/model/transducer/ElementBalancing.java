/*
 * Exposes per-element balancing data from an Equilibrage source: the disabled and defective
 * element sets and a gain map in decibels. Each view is built on its first request and cached in a
 * field, so changes made to the source after that first call are not seen.
 */
package fr.m2m.capture.review.model.transducer;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.Equilibrage;
import fr.m2m.capture.review.transducer.IElementBalancing;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class ElementBalancing implements IElementBalancing {

    private final Equilibrage equilibrage;
    private final int elementCount;
    private Set<Integer> disabledElements;
    private Set<Integer> defectiveElements;
    private Map<Integer, Double> gainMap;

    public ElementBalancing(Equilibrage equilibrage, int elementCount) {
        this.equilibrage = equilibrage;
        this.elementCount = elementCount;
    }

    public Set<Integer> getDisabledElements() {
        if (disabledElements == null) {
            // The TreeSet copy keeps the channels in ascending order and drops duplicates.
            disabledElements = new TreeSet<>(equilibrage.getDisabledChannels());
        }
        return disabledElements;
    }

    public Set<Integer> getDefectiveElements() {
        if (defectiveElements == null) {
            defectiveElements = new TreeSet<>(equilibrage.getDefectiveChannels());
        }
        return defectiveElements;
    }

    /**
     * Keys come from MathUtil.count(elementCount), so the map holds one entry for each index that
     * call yields. For example, a factor of 10 maps to 20 dB and 0.5 to about -6 dB. The cached
     * map itself is returned, so a caller's edits change what later calls see.
     */
    public Map<Integer, Double> getGainMap() {
        if (gainMap == null) {
            gainMap = new TreeMap<>();

            // Linear amplification converted to dB; elements without a value get 0 dB
            for (int elementIndex : MathUtil.count(elementCount)) {
                if (elementIndex < equilibrage.getAmplicationParVoie().size()) {
                    gainMap.put(elementIndex, 20.0 * Math
                            .log10(equilibrage.getAmplicationParVoie().get(elementIndex)));
                } else {
                    gainMap.put(elementIndex, 0.0);
                }

            }
        }

        return gainMap;
    }

}
