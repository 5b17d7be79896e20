package fr.pelnenia.impact.util.coherency;

import fr.m2m.resources.AcquisitionInfoProperties;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.InvalidModelException;

import java.util.List;

/**
 * Checks that a model holds what an acquisition needs.
 */
public class ModelCoherency {

    /**
     * Checks a model for review: it has salvos, and each salvo has its emission and reception transducers.
     *
     * @param application the application model to compare with, not used in review (null)
     * @param hardware    the hardware to compare with, not used in review (null)
     */
    public static void checkModelRelecture(Object application, Object hardware,
            AcquisitionInfoProperties acquisitionInfo, Impact impact) throws InvalidModelException {
        if (impact.getCalibration() == null || impact.getCalibration().getRafales() == null) {
            throw new InvalidModelException("The model has no salvo");
        }
        List<Rafale> rafales = impact.getCalibration().getRafales().getRafale();
        if (rafales.isEmpty()) {
            throw new InvalidModelException("The model has no salvo");
        }
        for (int i = 0; i < rafales.size(); i++) {
            if (rafales.get(i).getTransducerEmission() == null || rafales.get(i).getTransducerReception() == null) {
                throw new InvalidModelException("Salvo " + i + " has no emission or reception transducer");
            }
        }
    }
}
