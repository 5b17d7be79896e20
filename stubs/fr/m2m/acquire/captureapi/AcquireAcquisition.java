/*
 * Stand-in written for this project: it replaces the reader of another product's acquisition format
 * (fr.m2m.acquire.captureapi), which can't be had here. It recognises no file: check() answers
 * UNKNOWN_FILE, so CaptureReviewAPI hands every file on to AcquisitionImpl, and no instance is ever made.
 */
package fr.m2m.acquire.captureapi;

import fr.m2m.capture.review.EAcquisitionStatus;
import fr.m2m.capture.review.IAcquisition;
import fr.m2m.capture.review.ICaptureReport;
import fr.m2m.capture.review.platform.IHardware;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.scanner.IScanner;
import fr.m2m.capture.review.specimen.ISpecimen;
import fr.m2m.capture.review.transducer.ITransducer;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class AcquireAcquisition implements IAcquisition {

    public static EAcquisitionStatus check(File acqFile) {
        return EAcquisitionStatus.UNKNOWN_FILE;
    }

    public static String readSoftwareVersion(File acqFile) {
        return null;
    }

    public static boolean repair(File acqFile) {
        return false;
    }

    public AcquireAcquisition(File acqFile) throws IOException {
        throw new IOException("Not an Acquire acquisition: " + acqFile);
    }

    @Override public String getName() { throw new IllegalStateException(); }
    @Override public String getCreationSoftwareVersion() { throw new IllegalStateException(); }
    @Override public Date getCreationDate() { throw new IllegalStateException(); }
    @Override public String getLastModificationSoftwareVersion() { throw new IllegalStateException(); }
    @Override public Date getLastModificationDate() { throw new IllegalStateException(); }
    @Override public long getSize() { throw new IllegalStateException(); }
    @Override public int getCompressionFactor() { throw new IllegalStateException(); }
    @Override public IHardware getHardware() { throw new IllegalStateException(); }
    @Override public List<ISalvo> getSalvos() { throw new IllegalStateException(); }
    @Override public Set<Integer> getTriggerIds() { throw new IllegalStateException(); }
    @Override public ISpecimen getSpecimen() { throw new IllegalStateException(); }
    @Override public List<ITransducer> getTransducers() { throw new IllegalStateException(); }
    @Override public ICaptureReport getReport() { throw new IllegalStateException(); }
    @Override public IScan getScan() { throw new IllegalStateException(); }
    @Override public IScanner getScanner() { throw new IllegalStateException(); }
    @Override public boolean isSnapshot() { throw new IllegalStateException(); }
    @Override public void close() { }
}
