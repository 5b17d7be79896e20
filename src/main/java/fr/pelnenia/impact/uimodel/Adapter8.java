package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Binary file reference.
 * This base keeps the file name itself as the value;
 * the subclass registered by the adaptator factory loads the file instead.
 */
public class Adapter8 extends XmlAdapter<String, Object> {

    @Override
    public Object unmarshal(String v) {
        return v;
    }

    @Override
    public String marshal(Object v) {
        return v == null ? null : v.toString();
    }
}
