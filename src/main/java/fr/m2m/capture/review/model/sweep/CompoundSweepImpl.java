/*
 * Adapts a BalayageCompound model to the ICompoundSweep interface. The constructor hands the
 * model, with salvo, scan, transducers and channel offsets, to ASweepImpl and keeps its own typed
 * reference for the compound-specific getters. Element numbers are converted from one-based to
 * zero-based, and the model's resolution is mapped to a fixed aperture step.
 */
package fr.m2m.capture.review.model.sweep;

import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.sweep.ICompoundSweep;
import fr.m2m.capture.review.transducer.EWaveType;
import fr.m2m.capture.review.transducer.ITransducer;

import java.util.List;

public class CompoundSweepImpl extends ASweepImpl implements ICompoundSweep {
    private final BalayageCompound balayageCompound;

    public CompoundSweepImpl(final BalayageCompound balayageCompound, final ISalvo salvo, final IScan scan, final List<ITransducer> transducers, final int emissionChannelOffset, final int receptionChannelOffset) {
        super(balayageCompound, salvo, scan, transducers, emissionChannelOffset, receptionChannelOffset);

        this.balayageCompound = balayageCompound;
    }

    @Override
    public double getInitialAngle() {
        return balayageCompound.getAngleDebut();
    }

    @Override
    public double getFinalAngle() {
        return balayageCompound.getAngleFin();
    }

    @Override
    public double getAngleStep() {
        // The step is not stored on the model; ImpactTools derives it from the whole
        // BalayageCompound.
        return ImpactTools.computeAngleStep(balayageCompound);
    }

    @Override
    public int getApertureFirstElement() {
        // The model numbers elements from one, so subtracting one gives a zero-based index:
        // premier element 1 becomes index 0.
        return balayageCompound.getPremierElement() - 1;
    }

    @Override
    public int getApertureLastElement() {
        // Same one-based to zero-based shift as the first element, so a dernier element of 16
        // becomes index 15.
        return balayageCompound.getDernierElement() - 1;
    }

    @Override
    public int getApertureElementCount() {
        // Read directly from the model's ouverture and not recomputed from the first and last
        // elements.
        return balayageCompound.getOuverture();
    }

    @Override
    public double getApertureStep() {
        // Any resolution outside the three handled cases throws UnsupportedOperationException
        // instead of returning a default step.
        switch (balayageCompound.getResolution()) {
        case FINE:
            return 0.5;

        case STANDARD:
            return 1.0;

        case COARSE:
            return 2.0;

        default:
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public EWaveType getWaveType() {
        return SweepUtils.getWaveType(balayageCompound.getTypeOnde());
    }
}
