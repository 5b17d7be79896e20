package fr.m2m.capture.review.transducer;

import fr.m2m.capture.review.ELang;

import java.util.List;

public interface ITransducer {

    String getName();

    /**
     * Overload that takes a language; the other getName takes none.
     */
    String getName(ELang lang);

    double getFrequency();

    ETransducerReference getReference();

    /** The wedge, or null if the transducer has none. */
    IWedge getWedge();

    List<IProbe> getProbes();
}
