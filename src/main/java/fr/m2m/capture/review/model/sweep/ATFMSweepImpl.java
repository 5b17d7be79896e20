/*
 * Exposes an ATFM acquisition as a linear sweep whose aperture spans the whole receiver probe:
 * from element 0 to the last element with a step of 1, at zero angle and with the LW wave type.
 * The shots come from the base class, which builds one per receiver element.
 */
package fr.m2m.capture.review.model.sweep;

import fr.pelnenia.impact.uimodel.ATFM;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.sweep.ILinearSweep;
import fr.m2m.capture.review.transducer.EWaveType;
import fr.m2m.capture.review.transducer.IProbe;
import fr.m2m.capture.review.transducer.ITransducer;

import java.util.List;

public class ATFMSweepImpl extends ASweepImpl implements ILinearSweep {
    /**
     * Receiver probe taken from the salvo at construction; the aperture bounds read its element
     * dicing on each call.
     */
    private final IProbe receiver;

    public ATFMSweepImpl(final ATFM atfm, final ISalvo salvo, final IScan scan, final List<ITransducer> transducers, final int emissionChannelOffset, final int receptionChannelOffset) {
        super(atfm, salvo, scan, transducers, emissionChannelOffset, receptionChannelOffset);

        receiver = salvo.getReceiver();
    }

    @Override
    public EWaveType getWaveType() {
        return EWaveType.LW;
    }

    @Override
    public double getAngle() {
        return 0.0;
    }

    @Override
    public int getApertureFirstElement() {
        return 0;
    }

    @Override
    public int getApertureLastElement() {
        return receiver.getElementDicing().getElementCount() - 1;
    }

    @Override
    public int getApertureElementCount() {
        return receiver.getElementDicing().getElementCount();
    }

    @Override
    public double getApertureStep() {
        return 1;
    }
}
