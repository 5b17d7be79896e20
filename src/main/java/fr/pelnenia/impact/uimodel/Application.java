/*
 * Wraps the single FamilleApp of an application's settings. JAXB fills the field directly, so it
 * stays null when the XML omits it.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Application settings of an {@link Impact}. */
@XmlAccessorType(XmlAccessType.FIELD)
public class Application {

    private FamilleApp familleApp;

    public FamilleApp getFamilleApp() {
        return familleApp;
    }

    public void setFamilleApp(FamilleApp value) {
        this.familleApp = value;
    }
}
