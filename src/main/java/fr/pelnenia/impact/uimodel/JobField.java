/*
 * Describes one job field by its type, localized name and value, all JAXB-bound through fields.
 * fieldValue stays a String whatever the fieldType, so parsing into numbers or dates is left to
 * callers.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class JobField {

    private EnumJobFieldType fieldType;
    private String localizedName;
    private String fieldValue;

    public EnumJobFieldType getFieldType() {
        return fieldType;
    }

    public void setFieldType(EnumJobFieldType value) {
        this.fieldType = value;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public void setLocalizedName(String value) {
        this.localizedName = value;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String value) {
        this.fieldValue = value;
    }
}
