package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

import java.util.ArrayList;
import java.util.List;

/** Gates of a salvo: the gate list, the synchronisation gate (nullable) and whether the digitization gate is recorded. */
@XmlAccessorType(XmlAccessType.FIELD)
public class Portes {

    private List<Porte> porte;
    private Porte porteSynchro;
    private boolean enregistrementPorteNum;

    public List<Porte> getPorte() {
        if (porte == null) {
            porte = new ArrayList<>();
        }
        return porte;
    }

    public Porte getPorteSynchro() {
        return porteSynchro;
    }

    public void setPorteSynchro(Porte value) {
        this.porteSynchro = value;
    }

    public boolean isEnregistrementPorteNum() {
        return enregistrementPorteNum;
    }

    public void setEnregistrementPorteNum(boolean value) {
        this.enregistrementPorteNum = value;
    }
}
