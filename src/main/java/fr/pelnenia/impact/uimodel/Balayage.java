/*
 * Abstract base of every sweep kind. JAXB cannot instantiate it, so the XML's type information
 * must name one of the subclasses listed in XmlSeeAlso.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.RaypathContainer;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/** Sweep. Its binary side files are named in the XML and read through the adapters. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({
        ATFM.class, BalayageCompound.class, BalayageElectronique.class, BalayageImportCivaLaws.class,
        BalayageSectoriel.class, FTP.class
})
public abstract class Balayage {

    // reglages and trajets have getters but no setters, so only unmarshalling through their
    // adapters fills them.
    @XmlJavaTypeAdapter(Adapter2.class)
    private Object reglages;
    // The bare Adapter3 returns null both ways, so raypaths stays null after unmarshalling unless
    // an adapter instance replacing it is registered; setRaypaths lets code attach paths
    // afterwards.
    @XmlJavaTypeAdapter(Adapter3.class)
    private RaypathContainer raypaths;
    @XmlJavaTypeAdapter(Adapter4.class)
    private Object trajets;

    public Object getReglages() {
        return reglages;
    }

    public RaypathContainer getRaypaths() {
        return raypaths;
    }

    public void setRaypaths(RaypathContainer value) {
        this.raypaths = value;
    }

    public Object getTrajets() {
        return trajets;
    }
}
