/*
 * Key-value store, built on ImpactProperties, for the inspected product's platform data: serial
 * number, product type, revision, calibration date and import name. Getters supply defaults when a
 * key is absent: "N/A" for the text fields and null for the date and import name. The product type
 * reader also accepts an older key, which keeps data written in the older form readable.
 */
package fr.pelnenia.impact.access;

import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.resources.ImpactProperties;

import java.util.Date;

public class PlateformProperties extends ImpactProperties {

    //Properties
    private final String TARGET_SN_KEY = "sn";
    private final String PRODUCT_TYPE_KEY = "productType";
    private final String PLATFORM_TYPE_KEY = "platformType";//ancien platformType
    private final String PRODUCT_REVISION_KEY = "productRevision";
    private final String CALIBRATION_DATE_KEY = "productCalibrationDate";
    private final String SW_IMPORT_NAME = "swImportName";
    
    /* **************************************************************************
     * 
     *                                 PUBLIC
     * 
     **************************************************************************/
    
    public String getSN() {
        // The serial number defaults to "N/A" instead of null, so callers can display it without a
        // null check.
        return getProperty(TARGET_SN_KEY, "N/A");
    }

    public void setSN(String gekkoSN){
        setProperty(TARGET_SN_KEY, gekkoSN);
    }

    //Ancien platformtype
    public EProductType getProductType(){
        //Produit + version actuelle
        String productType = getProperty(PRODUCT_TYPE_KEY, null);
        // The current key holds an enum constant name as written by setProductType. Only when it
        // is absent does the lookup fall back to the older platform-name key.
        if(productType==null) {
            //Compatibilité capture tempo
            String platformName = getProperty(PLATFORM_TYPE_KEY, null);
            // When neither key is present, GEKKO_64x64 is returned, so a file with no platform
            // data reads as that product.
            if(platformName==null)
                return EProductType.GEKKO_64x64;//Platforme par défaut (si GEKKO --> EProductType.GEKKO_64x64)
            else {
                // The match is exact and case-sensitive. For example, "MANTIS" maps to
                // MANTIS_16x64, while "mantis" or any other name reaches the default branch and
                // throws.
                switch (platformName) {
                case "GEKKO":
                    return EProductType.GEKKO_64x64;
                case "MANTIS":
                    return EProductType.MANTIS_16x64;
                case "SALAMANDER":
                    return EProductType.GEKKO_64x128;//TODO: Equivalent du Salamander?
                default:
                    throw new UnsupportedOperationException("Invalid platform type !");
                }
            }
        }
        // Enum.valueOf throws IllegalArgumentException if the stored text is not an exact constant
        // name.
        return EProductType.valueOf(productType);
    }
    
    /**
     * Storing name() lets getProductType rebuild the same constant through valueOf. A null
     * argument throws NullPointerException at name().
     */
    public void setProductType(EProductType productType){
        setProperty(PRODUCT_TYPE_KEY, productType.name());
    }
    
    public String getProductRevision(){
        return getProperty(PRODUCT_REVISION_KEY, "N/A");
    }

    public void setProductRevision(String productRevision){
        setProperty(PRODUCT_REVISION_KEY, productRevision);
    }

    public Date getCalibrationDate(){
        // There is no default date, so an absent key yields null and callers must check for it.
        return getDateProperty(CALIBRATION_DATE_KEY, null);
    }
    
    public void setCalibrationDate(Date calibrationDate) {
        setDateProperty(CALIBRATION_DATE_KEY, calibrationDate);
    }

    public String getSwImportName() {
        return getProperty(SW_IMPORT_NAME, null);
    }

    public void setSWImportName(String name) {
        setProperty(SW_IMPORT_NAME, name);
    }
}
