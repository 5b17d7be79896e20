/*
 * Builds short display labels, in French or English, for the transducers, salves and gates of an
 * Impact configuration. Each public method takes the rafale at salveIndex in the calibration's
 * rafale list and checks its emitting transducer: an FTP scan, TOFD, mono or multi-element. That
 * check selects a prefix from one of the per-language maps. A number is appended for the
 * transducer's rank among listed transducers of the same type, when there is more than one, or for
 * the rafale's rank among rafales that share its emitter. The only shared state is the constant
 * prefix maps.
 */
package fr.pelnenia.impact.access;

import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.GateTools;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GekkoNameUtil {

    /**
     * Each constant is a key of every prefix map below, so a new constant needs an entry in all
     * six maps, or get(lang) returns null and the label becomes the text "null".
     */
    public enum ELanguage {
        FR("fr"), EN("en");

        private final String id;
        
        private ELanguage(String id){
            this.id = id;
        }
        
        public String identifier(){
            return id;
        }
        
        public static ELanguage  convert(String id){
            return convert(id, EN);
        }
        
        /**
         * The match is exact and case-sensitive through equals, so "FR" or a null id falls back to
         * defaultValue; the one-argument form uses EN as that default.
         */
        public static ELanguage  convert(String id, ELanguage defaultValue){
            for (ELanguage value:values()) {
                if(value.id.equals(id))
                    return value;
            }
            return defaultValue;
        }
    }
    
    public static String getTransducerName(ELanguage lang, Impact impact, int salveIndex) {
        //Transducers
        String transducerPrefix = "";
        List<Transducer> transducerList = getTransducerList(impact);
        // salveIndex must be a valid position in the calibration's rafale list, or get throws
        // IndexOutOfBoundsException.
        Transducer transducer = getRafaleList(impact).get(salveIndex).getTransducerEmission();
        List<Rafale> rafaleList = getRafaleList(impact);
        // The first rafale in list order whose emitter has the same transducer ID decides the
        // prefix. The FTP-scan check comes before the probe-type checks, so such a scan labels the
        // emitter TFM/FTP whatever its probe type.
        for (Rafale r : rafaleList) {
            Transducer t = r.getTransducerEmission();
            if(!t.getTransducerID().equals(transducer.getTransducerID()))
                continue;
            if(isBalayageFTP(r))
                transducerPrefix = tfmTransducerPrefixMap.get(lang);
            else if(isTofd(transducer))
                transducerPrefix = tofdTransducerPrefixMap.get(lang);
            else if(isMono(transducer))
                transducerPrefix = monoTransducerPrefixMap.get(lang);
            else if(isMulti(transducer))
                transducerPrefix = multiTransducerPrefixMap.get(lang);
            else
                throw new UnsupportedOperationException();
            // Stopping at the first match means later rafales with the same emitter never change
            // the prefix; the loop always finds a match because the chosen rafale matches itself.
            break;
        }
        // Example: transducer list [PA, PE, PA] and an emitter equal to the third gives count 2
        // and index 1, so the result is "PA2" (FR "ME2"); with a single listed PA the result is
        // just "PA".
        int transducerCount = getTransducerCount(transducerList, transducer);
        if(transducerCount==1)
            return transducerPrefix;
        else if(transducerCount>1){
            int transducerNumber = getTransducerIndex(transducerList, transducer)+1;
            return transducerPrefix + transducerNumber;
        }
        // Reached when no listed transducer shares the emitter's type, so the count is zero.
        throw new UnsupportedOperationException();
    }
    
    public static String getSalveName(ELanguage lang, Impact impact, int salveIndex) {
        List<Rafale> rafaleList = getRafaleList(impact);
        Rafale rafale = rafaleList.get(salveIndex);
        // Example: rafales [A(T1), B(T2), C(T1)] with salveIndex 2 gives rank 1, so the number is
        // 2 and the name is "S2" in EN or "R2" in FR.
        int rafaleNumber = getRafaleIndex(rafaleList, rafale)+1;
        return salvePrefixMap.get(lang) + rafaleNumber;
    }
    
    /**
     * The synchro gate id is tested first, then id 32; any other id is zero-based, so id 0 gives
     * "G1" in EN and "P1" in FR.
     */
    public static String getGateName(ELanguage lang, Impact impact, int salveIndex, int gateId) {
        if(gateId==GateTools.SYNCHRO_GATE_ID)
            return gatePrefixMap.get(lang) + "Sync";
        else if(gateId==32)
            return gatePrefixMap.get(lang) + "Num";
        return gatePrefixMap.get(lang) + (gateId+1);
    }

    public static String getCompleteSalveName(ELanguage lang, Impact impact, int salveIndex) {
        List<Rafale> rafaleList = getRafaleList(impact);
        Rafale rafale = rafaleList.get(salveIndex);
        // A mono emitter gets only the transducer name, with no salve suffix; other kinds give
        // names such as "PA1-S2".
        if(isMono(rafale.getTransducerEmission()))
            return getTransducerName(lang, impact, salveIndex);
        return getTransducerName(lang, impact, salveIndex)+"-"+getSalveName(lang, impact, salveIndex);
    }

    /* **************************************************************************
     * 
     *                                   INTERNAL
     * 
     **************************************************************************/

    private static Map<ELanguage, String> tofdTransducerPrefixMap = new EnumMap<ELanguage, String>(ELanguage.class) {{
        put(ELanguage.EN, "TOFD");
        put(ELanguage.FR, "TOFD");
    }};

    private static Map<ELanguage, String> monoTransducerPrefixMap = new EnumMap<ELanguage, String>(ELanguage.class) {{
        put(ELanguage.EN, "PE");
        put(ELanguage.FR, "PE");
    }};

    private static Map<ELanguage, String> multiTransducerPrefixMap = new EnumMap<ELanguage, String>(ELanguage.class) {{
        put(ELanguage.EN, "PA");
        put(ELanguage.FR, "ME");//Multiélement
    }};

    private static Map<ELanguage, String> tfmTransducerPrefixMap = new EnumMap<ELanguage, String>(ELanguage.class) {{
        put(ELanguage.EN, "TFM");
        put(ELanguage.FR, "FTP");
    }};

    /**
     * Joined directly to the rafale number in getSalveName.
     */
    private static Map<ELanguage, String> salvePrefixMap = new EnumMap<ELanguage, String>(ELanguage.class) {{
        put(ELanguage.EN, "S");//SALVE
        put(ELanguage.FR, "R");//RAFALE
    }};

    /**
     * Joined to the gate number or to the Sync/Num suffix in getGateName.
     */
    private static Map<ELanguage, String> gatePrefixMap = new EnumMap<ELanguage, String>(ELanguage.class) {{
        put(ELanguage.EN, "G");//GATE
        put(ELanguage.FR, "P");//PORTE
    }};

	/* **************************************************************************
	 * 
	 * 							PROTECTED & PRIVATE
	 * 
	 **************************************************************************/

    private static List<Transducer> getTransducerList(Impact impact) {
        // Positions in this list, not in the rafale list, set the transducer numbering.
        return impact.getPrepVerif().getTransducers().getTransducer();
    }

    private static List<Rafale> getRafaleList(Impact impact){
        return impact.getCalibration().getRafales().getRafale();
    }
    
    private static List<Porte> getPorteList(Impact impact, int index){
        return getRafaleList(impact).get(index).getPortes().getPorte();
    }

    /**
     * Counts the listed transducers of the same type that come before the first one with the same
     * ID. Example: [PA(a), PE(b), PA(c)] searched for c: a adds 1, b is skipped, and c returns 1.
     * Returns -1 when the ID is not listed.
     */
    private static int getTransducerIndex(List<Transducer> transducerList, Transducer transducer) {
        int index = 0;
        for (int i = 0; i < transducerList.size(); i++) {
            if(areEquals(transducerList.get(i), transducer))
                return index;
            if(areSameType(transducerList.get(i), transducer))
                index++;
        }
        return -1;
    }

    /**
     * The transducer itself is counted when it is in the list, so a listed transducer gives at
     * least 1.
     */
    private static int getTransducerCount(List<Transducer> transducerList, Transducer transducer) {
        int count = 0;
        for (int i = 0; i < transducerList.size(); i++) {
            if(areSameType(transducerList.get(i), transducer))
                count++;
        }
        return count;
    }
    
    private static int getRafaleIndex(List<Rafale> rafaleList, Rafale rafale) {
        int index = 0;
        for (int i = 0; i < rafaleList.size(); i++) {
            // The rafale is found by reference identity, while the preceding rafales are counted
            // by emitter ID.
            if(rafaleList.get(i)==rafale)
                return index;
            if(areEquals(rafaleList.get(i).getTransducerEmission(), rafale.getTransducerEmission()))
                index++;
        }
        return -1;
    }

    private static int getPorteIndex(List<Porte> porteList, Porte porte) {
        //Synchro
        if(porte.getSynchronisation()==EnumTypeSynchronisation.SYNCHRONISANTE)
            return 0;
        int index = 0;
        for (int i = 0; i < porteList.size(); i++) {
            if(porteList.get(i)==porte)
                return index;
            if(porteList.get(i).getSynchronisation()!=EnumTypeSynchronisation.SYNCHRONISANTE)
                index++;
        }
        return -1;
    }

    /**
     * Tolerates nulls: a null rafale, a null calibration, a calibration that is not a
     * CalibrationBalayage or a null scan all give false. isAssignableFrom also accepts subclasses
     * of both types.
     */
    public static boolean isBalayageFTP(Rafale rafale) {
        if (rafale != null) {
            CalibrationTirs calibrationTirs = rafale.getCalibTirs();
            if (calibrationTirs != null && CalibrationBalayage.class.isAssignableFrom(calibrationTirs.getClass())) {
                Balayage balayage = ((CalibrationBalayage) calibrationTirs).getBalayage();
                return balayage != null && FTP.class.isAssignableFrom(balayage.getClass());
            }
        }
        return false;
    }

    private static boolean isTofd(Transducer transducer) {
        // TOFD is read from the probe configuration, but mono and multi from its decoupage, so one
        // probe can pass both isTofd and isMono; this is why the callers test TOFD first.
        return transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD;
    }

    private static boolean isMono(Transducer transducer) {
        return transducer.getSonde().getDecoupage() instanceof DecMono;
    }

    private static boolean isMulti(Transducer transducer) {
        return transducer.getSonde().getDecoupage() instanceof DecMulti;
    }

    private static boolean areEquals(Transducer t1, Transducer t2) {
        return t1.getTransducerID().equals(t2.getTransducerID());
    }

    /**
     * The type of t1 picks the test applied to t2. Mono excludes TOFD probes so that a TOFD probe
     * with a mono decoupage is not ranked among mono probes. Any t1 that is neither TOFD nor mono
     * is treated as multi-element.
     */
    private static boolean areSameType(Transducer t1, Transducer t2) {
        if(isTofd(t1))
            return isTofd(t2);
        if(isMono(t1))
            return isMono(t2) && !isTofd(t2);
        return isMulti(t2);
    }
}
