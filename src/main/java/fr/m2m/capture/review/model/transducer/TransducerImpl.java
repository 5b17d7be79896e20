/*
 * Adapts a Transducer model to the transducer interface: its name, centre frequency, reference
 * point on the wedge, the wedge itself and its probes. The wedge and the probe list are built
 * through ObjectFactory on first request and then cached. The probe configuration sets how many
 * probes there are: simple, TOFD and pitch-catch setups give one probe with default flags, while a
 * TRL setup gives a transmission-only probe followed by a reception-only one. Both TRL probes
 * share the same cut and TRL wedge geometry.
 */
package fr.m2m.capture.review.model.transducer;

import fr.pelnenia.impact.uimodel.ConfigSondePitchCatch;
import fr.pelnenia.impact.uimodel.ConfigSondeSimple;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import fr.m2m.capture.review.ELang;
import fr.m2m.capture.review.ObjectFactory;
import fr.m2m.capture.review.specimen.IMaterial;
import fr.m2m.capture.review.transducer.ETransducerReference;
import fr.m2m.capture.review.transducer.IProbe;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.m2m.capture.review.transducer.IWedge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TransducerImpl implements ITransducer {

    private final Transducer transducer;

    private final IMaterial specimenMaterial;

    private IWedge wedge;

    private List<IProbe> sources;

    public TransducerImpl(Transducer transducer, IMaterial specimenMaterial) {
        this.transducer = transducer;
        this.specimenMaterial = specimenMaterial;
    }


    public String getName() {
        return transducer.getIdNom();
    }


    public String getName(ELang lang) {
        return transducer.getIdNom();
    }


    @Override
    public double getFrequency() {
        return transducer.getSonde().getFreqCentrale();
    }


    @Override
    public ETransducerReference getReference() {
        ETransducerReference transducerReference;

        // AVANT maps to FRONT, EMERGENCE to BEAM_EXIT_POINT and ARRIERE to BACK; any other value
        // throws UnsupportedOperationException.
        switch (transducer.getRepereTransducer().getRepereSabot()) {
        case AVANT:
            transducerReference = ETransducerReference.FRONT;
            break;
        case EMERGENCE:
            transducerReference = ETransducerReference.BEAM_EXIT_POINT;
            break;
        case ARRIERE:
            transducerReference = ETransducerReference.BACK;
            break;
        default:
            throw new UnsupportedOperationException();
        }

        return transducerReference;
    }

    @Override
    public IWedge getWedge() {
        if (wedge == null) {
            Sabot sabot = transducer.getSabot();

            // With no Sabot the wedge stays null, and because null also means not yet built, the
            // lookup runs again on every call.
            if (sabot != null) {
                wedge = ObjectFactory.createWedge(sabot.getGeometrieSabot(), specimenMaterial);
            }

        }
        return wedge;
    }


    @Override
    public List<IProbe> getProbes() {
        if (sources == null) {
            List<IProbe> sourceList = new ArrayList<>();
            Decoupage decoupage = transducer.getSonde().getDecoupage();
            // TRL geometry is read only when a Sabot exists; otherwise the probes receive null for
            // it.
            WedgeTRL wedgeTRL = transducer.getSabot() != null
                    ? transducer.getSabot().getGeometrieSabot().getTrl() : null;

            ConfigurationSonde configurationSonde =
                    transducer.getSonde().getConfigurationSonde();

            if (configurationSonde instanceof ConfigSondeSimple
                    || configurationSonde instanceof ConfigSondeTOFD
                    || configurationSonde instanceof ConfigSondePitchCatch) {

                sourceList.add(ObjectFactory.createProbe(transducer, decoupage, wedgeTRL));

            } else if (configurationSonde instanceof ConfigSondeTRL) {

                // Order matters: index 0 is the transmission-only probe and index 1 the
                // reception-only probe.
                sourceList.add(
                        ObjectFactory.createProbe(transducer, decoupage, wedgeTRL, true, false));
                sourceList.add(
                        ObjectFactory.createProbe(transducer, decoupage, wedgeTRL, false, true));

            } else {
                // Any other configuration type throws before the cache is set, so every later call
                // throws again.
                throw new UnsupportedOperationException();
            }
            // Read-only view over a local list that nothing else holds, so the probe list cannot
            // change after the first call.
            sources = Collections.unmodifiableList(sourceList);
        }
        return sources;
    }

}
