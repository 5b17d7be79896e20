package fr.m2m.capture.review.salvo;

import fr.m2m.capture.review.ELang;
import fr.m2m.capture.review.gain.IGain;
import fr.m2m.capture.review.sweep.ISweep;
import fr.m2m.capture.review.transducer.IProbe;

public interface ISalvo {

    String getName();

    String getName(ELang lang);

    IProbe getEmitter();

    IProbe getReceiver();

    IPulse getPulse();

    IDigitization getDigitization();

    IGain getGain();

    ISweep getSweep();

    ESalvoType type();

    /** This salvo as a standard salvo, or null if it is of another type. */
    IStandardSalvo asStandardSalvo();

    ITfmSalvo asTfmSalvo();

    IAtfmSalvo asAtfmSalvo();
}
