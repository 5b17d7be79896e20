/*
 * Wraps a BalayageImportCivaLaws model as an ICustomSweep. The model goes to ASweepImpl together
 * with salvo, scan, transducers and channel offsets. A typed reference is also kept so the wave
 * type can be read from it.
 */
package fr.m2m.capture.review.model.sweep;

import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.sweep.ICustomSweep;
import fr.m2m.capture.review.transducer.EWaveType;
import fr.m2m.capture.review.transducer.ITransducer;

import java.util.List;

public class CustomSweepImpl extends ASweepImpl implements ICustomSweep {
    private final BalayageImportCivaLaws balayageCiva;

    public CustomSweepImpl(final BalayageImportCivaLaws balayageCiva, final ISalvo salvo, final IScan scan, final List<ITransducer> transducers, final int emissionChannelOffset, final int receptionChannelOffset) {
        super(balayageCiva, salvo, scan, transducers, emissionChannelOffset, receptionChannelOffset);

        this.balayageCiva = balayageCiva;
    }

    @Override
    public EWaveType getWaveType() {
        // SweepUtils translates the model's typeOnde value into the shared EWaveType enumeration.
        return SweepUtils.getWaveType(balayageCiva.getTypeOnde());
    }
}
