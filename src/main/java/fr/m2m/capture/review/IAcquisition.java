package fr.m2m.capture.review;

import fr.m2m.capture.review.platform.IHardware;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.scanner.IScanner;
import fr.m2m.capture.review.specimen.ISpecimen;
import fr.m2m.capture.review.transducer.ITransducer;

import java.io.Closeable;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * An opened acquisition. Close it when done (try-with-resources).
 */
public interface IAcquisition extends Closeable {

    String getName();

    String getCreationSoftwareVersion();

    Date getCreationDate();

    String getLastModificationSoftwareVersion();

    Date getLastModificationDate();

    long getSize();

    int getCompressionFactor();

    IHardware getHardware();

    List<ISalvo> getSalvos();

    /**
     * @return the ids of the recorded triggers (frames), the keys of every data access
     */
    Set<Integer> getTriggerIds();

    ISpecimen getSpecimen();

    List<ITransducer> getTransducers();

    ICaptureReport getReport();

    IScan getScan();

    /**
     * @return the scanner, or null for a time-based acquisition
     */
    IScanner getScanner();

    boolean isSnapshot();
}
