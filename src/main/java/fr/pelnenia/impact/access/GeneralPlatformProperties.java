/*
 * Adapts a HardwareInfoProperties object to the IGeneralPlatformProperties interface by wrapping
 * it in two anonymous views, one for TFM and one for ATFM profile amplitudes. Each getter reads
 * the hardware properties when it is called, not when build runs, so later changes to those
 * properties show through. The public constructor also accepts any other pair of views, which lets
 * them come from a different source.
 */
package fr.pelnenia.impact.access;

import fr.m2m.hal.IGeneralPlatformProperties;

public class GeneralPlatformProperties implements IGeneralPlatformProperties {

    private final ITFMPlatformProperties tfmPlatformProperties;
    private final IATFMPlatformProperties atfmPlatformProperties;

    /**
     * The lambda-free anonymous classes capture hardwareInfoProperties, so that object stays
     * reachable for as long as the returned instance lives.
     */
    public static IGeneralPlatformProperties build(HardwareInfoProperties hardwareInfoProperties) {
        return new GeneralPlatformProperties(
                new IGeneralPlatformProperties.ITFMPlatformProperties() {
                    @Override
                    public double getTFMAmplitudeRefValue() {
                        return hardwareInfoProperties.getTFMAmplitudeRefValue();
                    }
                    @Override
                    public double getTFMAmplitudeMinValue() {
                        return hardwareInfoProperties.getTFMAmplitudeMinValue();
                    }
                    @Override
                    public double getTFMAmplitudeMaxValue() {
                        return hardwareInfoProperties.getTFMAmplitudeMaxValue();
                    }
                },
                new IGeneralPlatformProperties.IATFMPlatformProperties() {
                    // All three ATFM profile values read the TFM amplitude getters, so both views
                    // report identical reference, minimum and maximum values for the same hardware
                    // properties.
                    @Override
                    public double getATFMProfileAmplitudeRefValue() {
                        return hardwareInfoProperties.getTFMAmplitudeRefValue();//TODO: Same as TFMAmplitude in properties?
                    }
                    @Override
                    public double getATFMProfileAmplitudeMinValue() {
                        return hardwareInfoProperties.getTFMAmplitudeMinValue();//TODO: Same as TFMAmplitude in properties?
                    }
                    @Override
                    public double getATFMProfileAmplitudeMaxValue() {
                        return hardwareInfoProperties.getTFMAmplitudeMaxValue();//TODO: Same as TFMAmplitude in properties?
                    }
                }
        );
    }

    public GeneralPlatformProperties(
            IGeneralPlatformProperties.ITFMPlatformProperties tfmPlatformProperties,
            IGeneralPlatformProperties.IATFMPlatformProperties atfmPlatformProperties) {
        // Neither argument is checked, so a null view is stored as given and only fails when a
        // caller uses the getter's result.
        this.tfmPlatformProperties = tfmPlatformProperties;
        this.atfmPlatformProperties = atfmPlatformProperties;
    }

    public IGeneralPlatformProperties.ITFMPlatformProperties getTFMPlatformProperties() {
        return tfmPlatformProperties;
    }

    public IGeneralPlatformProperties.IATFMPlatformProperties getAtfmPlatformProperties() {
        return atfmPlatformProperties;
    }
}
