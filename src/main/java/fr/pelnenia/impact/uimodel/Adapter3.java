package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.RaypathContainer;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Binary file of the sweep's ray paths ({@code binaryFile_raypath_<n>.bin}). Reading or writing it needs the
 * acquisition entry, which only the subclass registered by the adaptator factory has: this base maps nothing.
 */
public class Adapter3 extends XmlAdapter<String, RaypathContainer> {

    @Override
    public RaypathContainer unmarshal(String v) {
        return null;
    }

    @Override
    public String marshal(RaypathContainer v) {
        return null;
    }
}
