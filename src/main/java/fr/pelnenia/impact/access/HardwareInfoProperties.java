/*
 * Reads and writes the amplitude minimum, maximum and reference values for conventional,
 * multi-element per-element, multi-element summed and TFM signals, each stored as a double
 * property under a fixed key. Every getter reads through computeIfAbsent on its own DoubleLazy,
 * with a supplier that calls getDoubleProperty with a default. Every setter writes the property
 * and then resets that same holder, so a value read before the write is not handed back
 * afterwards. The conventional and multi-element defaults span the signed 16-bit range, and the
 * TFM defaults span the signed 24-bit range.
 */
package fr.pelnenia.impact.access;

import fr.m2m.capture.collection.lazy.DoubleLazy;
import fr.m2m.resources.ImpactProperties;

public class HardwareInfoProperties extends ImpactProperties {

    //Properties
    private static final String CONV_AMP_MIN = "ConvAmplitudeMinValue";
    /**
     * Each key names the stored property, so renaming one makes existing stored values unreachable
     * and the getter falls back to its default.
     */
    private static final String CONV_AMP_MAX = "ConvAmplitudeMaxValue";
    private static final String CONV_AMP_REF = "ConvAmplitudeRefValue";
    private static final String PA_ELEM_AMP_MIN = "PAElemAmplitudeMinValue";
    private static final String PA_ELEM_AMP_MAX = "PAElemAmplitudeMaxValue";
    private static final String PA_ELEM_AMP_REF = "PAElemAmplitudeRefValue";
    private static final String PA_SUM_AMP_MIN = "PASumAmplitudeMinValue";
    private static final String PA_SUM_AMP_MAX = "PASumAmplitudeMaxValue";
    private static final String PA_SUM_AMP_REF = "PASumAmplitudeRefValue";
    private static final String TFM_AMP_MIN = "TFMAmplitudeMinValue";
    private static final String TFM_AMP_MAX = "TFMAmplitudeMaxValue";
    private static final String TFM_AMP_REF = "TFMAmplitudeRefValue";

    /**
     * There is one holder per key, and each is used only by its own getter and setter pair;
     * pairing a setter with the wrong holder would leave a stale value.
     */
    private final DoubleLazy convAmpMin = new DoubleLazy();
    private final DoubleLazy convAmpMax = new DoubleLazy();
    private final DoubleLazy convAmpRef = new DoubleLazy();

    private final DoubleLazy paElemAmpMin = new DoubleLazy();
    private final DoubleLazy paElemAmpMax = new DoubleLazy();
    private final DoubleLazy paElemAmpRef = new DoubleLazy();

    private final DoubleLazy paSumAmpMin = new DoubleLazy();
    private final DoubleLazy paSumAmpMax = new DoubleLazy();
    private final DoubleLazy paSumAmpRef = new DoubleLazy();

    private final DoubleLazy tfmAmpMin = new DoubleLazy();
    private final DoubleLazy tfmAmpMax = new DoubleLazy();
    private final DoubleLazy tfmAmpRef = new DoubleLazy();

    /* **************************************************************************
     * 
     *                                 PUBLIC
     * 
     **************************************************************************/

    public double getConvAmplitudeMinValue(){
        // The default -32768 is the lowest signed 16-bit value.
        return convAmpMin.computeIfAbsent(() -> getDoubleProperty(CONV_AMP_MIN, -32768));
    }
    
    public void setConvAmplitudeMinValue(double value){
        setDoubleProperty(CONV_AMP_MIN, value);
        // The reset comes after the write, so the next get runs the supplier against the new
        // property value.
        convAmpMin.reset();
    }

    public double getConvAmplitudeMaxValue(){
        // The default 32767 is the highest signed 16-bit value.
        return convAmpMax.computeIfAbsent(() -> getDoubleProperty(CONV_AMP_MAX, 32767));
    }
    
    public void setConvAmplitudeMaxValue(double value){
        setDoubleProperty(CONV_AMP_MAX, value);
        convAmpMax.reset();
    }

    public double getConvAmplitudeRefValue(){
        // The reference defaults to the same value as the maximum, 32767.
        return convAmpRef.computeIfAbsent(() -> getDoubleProperty(CONV_AMP_REF, 32767));
    }
    
    public void setConvAmplitudeRefValue(double value){
        setDoubleProperty(CONV_AMP_REF, value);
        convAmpRef.reset();
    }

    public double getPAElemAmplitudeMinValue(){
        // Same defaults as the conventional range: -32768.
        return paElemAmpMin.computeIfAbsent(() -> getDoubleProperty(PA_ELEM_AMP_MIN, -32768));
    }
    
    public void setPAElemAmplitudeMinValue(double value){
        setDoubleProperty(PA_ELEM_AMP_MIN, value);
        paElemAmpMin.reset();
    }

    public double getPAElemAmplitudeMaxValue(){
        return paElemAmpMax.computeIfAbsent(() -> getDoubleProperty(PA_ELEM_AMP_MAX, 32767));
    }
    
    public void setPAElemAmplitudeMaxValue(double value){
        setDoubleProperty(PA_ELEM_AMP_MAX, value);
        paElemAmpMax.reset();
    }

    public double getPAElemAmplitudeRefValue(){
        return paElemAmpRef.computeIfAbsent(() -> getDoubleProperty(PA_ELEM_AMP_REF, 32767));
    }
    
    public void setPAElemAmplitudeRefValue(double value){
        setDoubleProperty(PA_ELEM_AMP_REF, value);
        paElemAmpRef.reset();
    }

    public double getPASumAmplitudeMinValue(){
        // Summed multi-element signals keep the 16-bit default range, like the per-element ones.
        return paSumAmpMin.computeIfAbsent(() -> getDoubleProperty(PA_SUM_AMP_MIN, -32768));
    }
    
    public void setPASumAmplitudeMinValue(double value){
        setDoubleProperty(PA_SUM_AMP_MIN, value);
        paSumAmpMin.reset();
    }

    public double getPASumAmplitudeMaxValue(){
        return paSumAmpMax.computeIfAbsent(() -> getDoubleProperty(PA_SUM_AMP_MAX, 32767));
    }
    
    public void setPASumAmplitudeMaxValue(double value){
        setDoubleProperty(PA_SUM_AMP_MAX, value);
        paSumAmpMax.reset();
    }

    public double getPASumAmplitudeRefValue(){
        return paSumAmpRef.computeIfAbsent(() -> getDoubleProperty(PA_SUM_AMP_REF, 32767));
    }
    
    public void setPASumAmplitudeRefValue(double value){
        setDoubleProperty(PA_SUM_AMP_REF, value);
        paSumAmpRef.reset();
    }

    public double getTFMAmplitudeMinValue(){
        // -(1<<23) is -8388608, the lowest signed 24-bit value, half of 2^24 below zero.
        return tfmAmpMin.computeIfAbsent(() -> getDoubleProperty(TFM_AMP_MIN, -(1<<23))); //2^24/2);
    }

    public void setTFMAmplitudeMinValue(double value){
        setDoubleProperty(TFM_AMP_MIN, value);
        tfmAmpMin.reset();
    }

    public double getTFMAmplitudeMaxValue() {
        // (1<<23)-1 is 8388607, the highest signed 24-bit value.
        return tfmAmpMax.computeIfAbsent(() -> getDoubleProperty(TFM_AMP_MAX, (1<<23)-1));//2^24/2-1);
    }

    public void setTFMAmplitudeMaxValue(double value){
        setDoubleProperty(TFM_AMP_MAX, value);
        tfmAmpMax.reset();
    }

    public double getTFMAmplitudeRefValue() {
        // As for the other kinds, the reference defaults to the maximum, 8388607.
        return tfmAmpRef.computeIfAbsent(() -> getDoubleProperty(TFM_AMP_REF, (1<<23)-1));//2^24/2-1);
    }
    
    public void setTFMAmplitudeRefValue(double value){
        // Write first, then reset, as in every setter.
        setDoubleProperty(TFM_AMP_REF, value);
        tfmAmpRef.reset();
    }


}
