/*
 * Reads and writes the XML model files through one shared JAXB context, registering the factory's
 * adapters on each unmarshaller and marshaller so that binary side files are handled alongside the
 * XML. initialization must run before any other call: it builds the context once and sets the
 * singleton. Each load goes through unmarshal, which first tells each entry-aware adapter the
 * entry and whether to load binaries. A model save resets adapter numbering, writes root.xml and
 * then asks each entry-aware adapter to finalize. The header readers either load a whole model
 * without binaries or stream analyze.xml up to the first matching element.
 */
package fr.pelnenia.impact.util;

import fr.m2m.resources.IEntry;
import fr.m2m.resources.IImpactModelEntry;
import fr.pelnenia.impact.core.AdaptatorFactory;
import fr.pelnenia.impact.core.AdapterElement;
import fr.pelnenia.impact.core.IBinaryFileNumbered;
import fr.pelnenia.impact.core.IImpactModelEntrySettable;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Indications;
import fr.pelnenia.impact.uimodel.JobDetails;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;
import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.stream.StreamSource;

/**
 * Reads and writes the model files: {@code root.xml} ({@link Impact}, with its binary side files read and written
 * by the adapters of the {@link AdaptatorFactory}), {@code jobDetails.xml}, {@code indications.xml} and palettes.
 * <p>
 * The version and date headers of {@code root.xml} are fields of {@link Impact}. Those of {@code analyze.xml},
 * which has no model class, are the first elements named {@value #ANALYSIS_VERSION_ELEMENT} and
 * {@value #ANALYSIS_DATE_ELEMENT} in it, the date as an xsd:dateTime. Headers are null when absent.
 */
public class ModelImpactFileHelper {

    private static final String ANALYSIS_VERSION_ELEMENT = "lastModificationSoftwareVersion";
    private static final String ANALYSIS_DATE_ELEMENT = "lastModificationDate";

    /**
     * Built once by initialization and reused by every later call, even one that brings another
     * factory; while it is null, unmarshal and createMarshaller fail with a NullPointerException.
     */
    private static JAXBContext context;

    /**
     * Replaced by each call to initialization, so callers holding an earlier instance keep its
     * factory.
     */
    private static ModelImpactFileHelper singleton;

    private final AdaptatorFactory adaptatorFactory;

    private ModelImpactFileHelper(AdaptatorFactory adaptatorFactory) {
        this.adaptatorFactory = adaptatorFactory;
    }

    /**
     * The lock keeps two concurrent first calls from both building the context; only the singleton
     * changes on a repeated call.
     */
    public static synchronized void initialization(AdaptatorFactory adaptatorFactory) {
        if (context == null) {
            try {
                context = JAXBContext.newInstance(Impact.class, JobDetails.class, Indications.class, ColorMap.class);
            } catch (JAXBException e) {
                // Wrapped unchecked so that callers of initialization need not handle a
                // JAXBException.
                throw new IllegalStateException(e);
            }
        }
        singleton = new ModelImpactFileHelper(adaptatorFactory);
    }

    /** @return the helper, null before {@link #initialization} */
    public static ModelImpactFileHelper getSingleton() {
        return singleton;
    }

    // ------------------------------------------------------------------------------------------
    // Loading
    // ------------------------------------------------------------------------------------------

    /** Loads {@code root.xml} of the entry with its binary side files. */
    public Impact loadImpactModelEntry(IImpactModelEntry entry) throws IOException {
        try (InputStream in = entry.getRootXmlEntry().read()) {
            return unmarshal(Impact.class, in, entry, true);
        }
    }

    /** Loads {@code root.xml} of the entry without its binary side files. */
    public Impact loadImpactNoBinariesWithCache(IImpactModelEntry entry) throws IOException {
        try (InputStream in = entry.getRootXmlEntry().read()) {
            return unmarshal(Impact.class, in, entry, false);
        }
    }

    /** Loads a {@code root.xml} file without its binary side files. */
    public Impact loadImpactNoBinariesWithCache(File rootXml) throws IOException {
        return load(Impact.class, rootXml);
    }

    public <T> T load(Class<T> type, IEntry entry) throws IOException {
        try (InputStream in = entry.read()) {
            return unmarshal(type, in, null, false);
        }
    }

    public <T> T load(Class<T> type, File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return unmarshal(type, in, null, false);
        }
    }

    /**
     * Locked on the helper, as saveImpactModelEntry is, so that the entry and flag set on the
     * adapters for one load stay in place until its parse ends, and a load and a model save
     * through this helper never interleave.
     */
    private synchronized <T> T unmarshal(Class<T> type, InputStream in, IImpactModelEntry entry, boolean loadBinaries)
            throws IOException {
        try {
            Unmarshaller unmarshaller = context.createUnmarshaller();
            // Keep JAXB's leniency, but stop on an unchecked exception of an adapter (rethrown below)
            unmarshaller.setEventHandler(event -> event.getLinkedException() == null
                    || !(event.getLinkedException().getCause() instanceof RuntimeException));
            // Each adapter is registered under its declared class, so JAXB uses this instance
            // rather than creating its own. Entry-aware adapters are set up before parsing, with a
            // null entry when called from the generic load methods.
            for (AdapterElement<?> element : adaptatorFactory.getAdapters()) {
                setAdapter(unmarshaller, element);
                if (element.getAdapter() instanceof IImpactModelEntrySettable settable) {
                    settable.setImpactModelEntry(entry);
                    settable.loadBinaries(loadBinaries);
                }
            }
            // Unmarshalling against a declared type accepts whatever the root element is named and
            // yields its value.
            return unmarshaller.unmarshal(new StreamSource(in), type).getValue();
        } catch (JAXBException e) {
            throw rethrow(e);
        }
    }

    /**
     * The generic parameter ties the class and the instance of one element together, matching the
     * pair that Unmarshaller.setAdapter requires.
     */
    private static <A extends XmlAdapter<?, ?>> void setAdapter(Unmarshaller unmarshaller, AdapterElement<A> element) {
        unmarshaller.setAdapter(element.getType(), element.getAdapter());
    }

    /** Lets an unchecked exception of an adapter through; otherwise an IOException. */
    private static IOException rethrow(JAXBException e) {
        // Walks the cause chain from e itself, so a JAXBException whose cause is an
        // IllegalArgumentException thrown by an adapter rethrows that IllegalArgumentException
        // unchanged.
        for (Throwable cause = e; cause != null; cause = cause.getCause()) {
            if (cause instanceof RuntimeException runtimeException) {
                throw runtimeException;
            }
        }
        // Returned rather than thrown, so callers write throw rethrow(e) and the compiler sees the
        // branch end.
        return new IOException(e);
    }

    // ------------------------------------------------------------------------------------------
    // Saving
    // ------------------------------------------------------------------------------------------

    /**
     * Writes the model as {@code root.xml} of the entry, and the binary side files of the adapters that write them.
     */
    public synchronized void saveImpactModelEntry(Impact impact, IImpactModelEntry entry) throws IOException {
        try {
            // A fresh marshaller per save, since adapters and properties are set per instance.
            Marshaller marshaller = createMarshaller();
            for (AdapterElement<?> element : adaptatorFactory.getAdapters()) {
                setAdapter(marshaller, element);
                // Done before marshalling so each save starts the adapters' binary file numbering
                // over.
                if (element.getAdapter() instanceof IBinaryFileNumbered numbered) {
                    numbered.resetBinaryFileNumber();
                }
                if (element.getAdapter() instanceof IImpactModelEntrySettable settable) {
                    settable.setImpactModelEntry(entry);
                }
            }
            // The root.xml stream is closed before any adapter is finalized.
            try (OutputStream out = entry.getRootXmlEntry().create()) {
                marshaller.marshal(impact, out);
            }
        } catch (JAXBException e) {
            throw rethrow(e);
        }
        // Reached only when marshalling succeeded; an exception from it skips every finalizeSave.
        for (AdapterElement<?> element : adaptatorFactory.getAdapters()) {
            if (element.getAdapter() instanceof IImpactModelEntrySettable settable) {
                settable.finalizeSave();
            }
        }
    }

    /** Writes a root element of the model, without the factory's adapters. */
    public void save(Object root, IEntry entry) throws IOException {
        try (OutputStream out = entry.create()) {
            createMarshaller().marshal(root, out);
        } catch (JAXBException e) {
            throw rethrow(e);
        }
    }

    private static Marshaller createMarshaller() throws JAXBException {
        Marshaller marshaller = context.createMarshaller();
        // Indented output.
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        return marshaller;
    }

    private static <A extends XmlAdapter<?, ?>> void setAdapter(Marshaller marshaller, AdapterElement<A> element) {
        marshaller.setAdapter(element.getType(), element.getAdapter());
    }

    // ------------------------------------------------------------------------------------------
    // Headers
    // ------------------------------------------------------------------------------------------

    public String readApplicationCreationSoftwareVersion(File rootXml) throws IOException {
        // Each header reader parses the whole root.xml without binaries, so reading two headers
        // parses the file twice.
        return loadImpactNoBinariesWithCache(rootXml).getApplicationCreationSoftwareVersion();
    }

    public String readApplicationLastModificationSoftwareVersion(File rootXml) throws IOException {
        return loadImpactNoBinariesWithCache(rootXml).getApplicationLastModificationSoftwareVersion();
    }

    public String readApplicationLastModificationSoftwareVersion(IImpactModelEntry entry) throws IOException {
        return loadImpactNoBinariesWithCache(entry).getApplicationLastModificationSoftwareVersion();
    }

    public Date readApplicationCreationDate(File rootXml) throws IOException {
        return loadImpactNoBinariesWithCache(rootXml).getApplicationCreationDate();
    }

    public Date readApplicationLastModificationDate(File rootXml) throws IOException {
        return loadImpactNoBinariesWithCache(rootXml).getApplicationLastModificationDate();
    }

    /**
     * Null when the model has no application or the application has no famille.
     */
    public EnumFamilleAppType readFamilleAppType(File rootXml) throws IOException {
        Application application = loadImpactNoBinariesWithCache(rootXml).getApplication();
        if (application == null || application.getFamilleApp() == null) {
            return null;
        }
        return application.getFamilleApp().getFamilleAppType();
    }

    public String readInspectionCreationSoftwareVersion(File rootXml) throws IOException {
        return loadImpactNoBinariesWithCache(rootXml).getInspectionCreationSoftwareVersion();
    }

    public String readInspectionCreationSoftwareVersion(IImpactModelEntry entry) throws IOException {
        return loadImpactNoBinariesWithCache(entry).getInspectionCreationSoftwareVersion();
    }

    public Date readInspectionCreationDate(File rootXml) throws IOException {
        return loadImpactNoBinariesWithCache(rootXml).getInspectionCreationDate();
    }

    public Date readInspectionCreationDate(IImpactModelEntry entry) throws IOException {
        return loadImpactNoBinariesWithCache(entry).getInspectionCreationDate();
    }

    /**
     * Streams the file instead of unmarshalling it, since analyze.xml has no model class in the
     * context.
     */
    public String readAnalysisLastModificationSoftwareVersion(File analyzeXml) throws IOException {
        try (InputStream in = new FileInputStream(analyzeXml)) {
            return readElementText(in, ANALYSIS_VERSION_ELEMENT);
        }
    }

    public String readAnalysisLastModificationSoftwareVersion(IEntry analyzeXml) throws IOException {
        try (InputStream in = analyzeXml.read()) {
            return readElementText(in, ANALYSIS_VERSION_ELEMENT);
        }
    }

    public Date readAnalysisLastModificationDate(File analyzeXml) throws IOException {
        try (InputStream in = new FileInputStream(analyzeXml)) {
            return parseDate(readElementText(in, ANALYSIS_DATE_ELEMENT));
        }
    }

    public Date readAnalysisLastModificationDate(IEntry analyzeXml) throws IOException {
        try (InputStream in = analyzeXml.read()) {
            return parseDate(readElementText(in, ANALYSIS_DATE_ELEMENT));
        }
    }

    /** @return the trimmed text of the first element of that name, null if there is none or it is empty */
    private static String readElementText(InputStream in, String name) throws IOException {
        try {
            // A new factory per call; the property is set on this factory only.
            XMLInputFactory factory = XMLInputFactory.newFactory();
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, false); // no DTD, so no external entity is read
            XMLStreamReader reader = factory.createXMLStreamReader(in);
            try {
                while (reader.hasNext()) {
                    // Matches on local name alone, at any depth and in any namespace, and the
                    // first occurrence in document order wins.
                    if (reader.next() == XMLStreamReader.START_ELEMENT && name.equals(reader.getLocalName())) {
                        // getElementText fails on an element holding child elements, which
                        // surfaces as an IOException. Text of two spaces around a version gives
                        // the version alone; spaces only give null.
                        String text = reader.getElementText().trim();
                        return text.isEmpty() ? null : text;
                    }
                }
                return null;
            } finally {
                // Closing the reader does not close the stream; that is left to the caller's
                // try-with-resources.
                reader.close();
            }
        } catch (XMLStreamException e) {
            throw new IOException(e);
        }
    }

    /**
     * A missing element passes through as null instead of failing.
     */
    private static Date parseDate(String text) throws IOException {
        if (text == null) {
            return null;
        }
        try {
            // Parsed as xsd:dateTime; a value without a zone offset is taken in the JVM's default
            // time zone by toGregorianCalendar.
            return DatatypeFactory.newInstance().newXMLGregorianCalendar(text).toGregorianCalendar().getTime();
        } catch (DatatypeConfigurationException | IllegalArgumentException e) {
            // Malformed text raises IllegalArgumentException from the parser and is reported with
            // the offending text.
            throw new IOException("Bad date " + text, e);
        }
    }
}
