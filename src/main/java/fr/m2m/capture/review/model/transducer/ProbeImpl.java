/*
 * Describes one probe of a transducer: its wedge tilt, spin and offset, its element dicing, its
 * balancing and its element-to-channel numbering. The transmission and reception flags choose
 * which side the probe stands for. A reception-only probe gets the halved roof, squint and gap
 * values with the opposite sign, so the two probes of a pair sit symmetrically. Dicing, balancing
 * and the channel map are each built on first call and cached; the channel map and the balancing
 * both take their element count from the dicing.
 */
package fr.m2m.capture.review.model.transducer;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import fr.m2m.capture.review.ObjectFactory;
import fr.m2m.capture.review.transducer.IElementBalancing;
import fr.m2m.capture.review.transducer.IElementDicing;
import fr.m2m.capture.review.transducer.IProbe;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ProbeImpl implements IProbe {

    private final Transducer transducer;
    private final Decoupage decoupage;
    private final WedgeTRL wedgeTRL;
    private IElementDicing elementDicing;
    private IElementBalancing elementBalancing;
    private Map<Integer, Integer> elementToChannelMap;
    private final boolean transmission;
    private final boolean reception;

    /**
     * Defaults to a probe that both transmits and receives, which gives sign +1 and picks the
     * transmission first channel.
     */
    public ProbeImpl(Transducer transducer, Decoupage decoupage, WedgeTRL wedgeTRL) {
        this(transducer, decoupage, wedgeTRL, true, true);
    }

    public ProbeImpl(Transducer transducer, Decoupage decoupage, WedgeTRL wedgeTRL,
            boolean transmission, boolean reception) {
        this.transducer = transducer;
        this.decoupage = decoupage;
        this.wedgeTRL = wedgeTRL;
        this.transmission = transmission;
        this.reception = reception;
    }



    public double getTiltAngle() {

        // Each probe of a pair gets half the roof angle; for example, a roof of 4 gives +2 here
        // and -2 for a reception-only probe. Without a TRL wedge, tilt, spin and offset are all 0.
        return wedgeTRL != null ? wedgeTRL.getRoofAngle() / 2.0 * getSign() : 0.0;
    }

    public double getSpinAngle() {
        return wedgeTRL != null ? wedgeTRL.getSquint() / 2.0 * getSign() : 0.0;
    }

    public double getOffset() {
        return wedgeTRL != null ? wedgeTRL.getGap() / 2.0 * getSign() : 0.0;
    }

    public Map<Integer, Integer> getElementToChannelMap() {
        if (elementToChannelMap == null) {

            Map<Integer, Integer> elementToChannelMap = new HashMap<>();


            int firstChannel;

            // Multi-element cuts start at their configured first channel, with transmission taking
            // precedence when both flags are set; single-element cuts always start at channel 1;
            // any other cut type throws.
            if (decoupage instanceof DecMulti) {
                DecMulti decMulti = (DecMulti) decoupage;
                if (transmission) {
                    firstChannel = decMulti.getFirstChannel();
                } else if (reception) {
                    firstChannel = decMulti.getFirstChannelReception();
                } else {
                    throw new UnsupportedOperationException();
                }

            } else if (decoupage instanceof DecMono) {
                firstChannel = 1;

            } else {
                throw new UnsupportedOperationException();
            }


            int elementCount = getElementDicing().getElementCount();
            MathUtil.count(elementCount).forEach(i -> {
                // Element i maps to firstChannel - 1 + i, so with firstChannel 17, element 1 maps
                // to channel 17 and element 2 to channel 18.
                elementToChannelMap.put(i, firstChannel - 1 + i);
            });

            // The map is made read-only only after it is filled, so callers cannot alter the
            // cached numbering.
            this.elementToChannelMap = Collections.unmodifiableMap(elementToChannelMap);
        }

        return this.elementToChannelMap;
    }

    @Override
    public IElementDicing getElementDicing() {
        if (elementDicing == null) {
            // The probe's own flags are passed so that the dicing's element numbers come from the
            // same side (emission or reception) as this probe.
            elementDicing = ObjectFactory.createDicing(transducer, decoupage, transmission,
                    reception);
        }
        return elementDicing;
    }

    public IElementBalancing getElementBalacing() {
        // Returns null when the transducer has no Equilibrage, and the check is repeated on every
        // call until a balancing is built.
        if (elementBalancing == null && transducer.getEquilibrage() != null) {
            elementBalancing = new ElementBalancing(transducer.getEquilibrage(),
                    getElementDicing().getElementCount());
        }
        return elementBalancing;
    }

    // Reception-only probes get the mirrored geometry
    private int getSign() {
        // The sign is -1 only for a reception-only probe; a transmission-only probe or one with
        // both flags uses +1.
        return (reception && !transmission) ? -1 : 1;
    }


}
