/*
 * Groups an analysis offset with per-salvo signal forms and salvo palettes, all bound by JAXB
 * through fields. The two list getters create empty lists on first call and hand back the live
 * lists. The class does not tie the length of salvoPalette to that of signalForm.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
public class LayoutAcquisition {

    private AnalysisOffset analysisOffset;
    /** One per salvo. */
    private List<EnumSignalForm> signalForm;
    private List<SalvoPalette> salvoPalette;

    public AnalysisOffset getAnalysisOffset() {
        return analysisOffset;
    }

    public void setAnalysisOffset(AnalysisOffset value) {
        this.analysisOffset = value;
    }

    public List<EnumSignalForm> getSignalForm() {
        if (signalForm == null) {
            signalForm = new ArrayList<>();
        }
        return signalForm;
    }

    public List<SalvoPalette> getSalvoPalette() {
        if (salvoPalette == null) {
            salvoPalette = new ArrayList<>();
        }
        return salvoPalette;
    }
}
