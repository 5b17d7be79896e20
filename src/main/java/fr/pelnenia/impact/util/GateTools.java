package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;

import java.util.List;

public final class GateTools {

    /** Id of the synchronisation gate (Portes.getPorteSynchro()). */
    public static final int SYNCHRO_GATE_ID = 31;

    /**
     * Id of the gate that a synchronised gate follows: the nearest earlier gate of the list that is
     * SYNCHRONISANTE, else the synchronisation gate (31).
     */
    public static int getSynchroId(Rafale rafale, int gateId) {
        List<Porte> portes = rafale.getPortes().getPorte();
        for (int i = gateId - 1; i >= 0; i--) {
            if (portes.get(i).getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISANTE) {
                return i;
            }
        }
        return SYNCHRO_GATE_ID;
    }
}
