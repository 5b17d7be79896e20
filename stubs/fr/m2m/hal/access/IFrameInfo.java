// Working replacement of the maker's HAL (fr.m2m.hal), review side only, written for this project.
package fr.m2m.hal.access;

import java.util.Set;

/**
 * What a frame holds, per salvo. {@code gateId} identifies a gate of a standard salvo (0..n-1, 31 synchro,
 * 32 digitization), {@code imageId} a TFM zone (0 TFM, 29 ATFM specimen, 30 ATFM profile).
 */
public interface IFrameInfo {

    int getShotCount(int salvoId);

    boolean hasGain(int salvoId);

    boolean hasPeakData(int salvoId, int gateId);

    boolean hasPeakEchoData(int salvoId, int gateId);

    boolean hasSignalData(int salvoId, int gateId);

    Set<Integer> getSignalCompressionFactors(int salvoId, int gateId);

    boolean hasImageData(int salvoId, int imageId);

    boolean hasHEchoData(int salvoId, int imageId);

    boolean hasVEchoData(int salvoId, int imageId);

    boolean hasChannelData(int salvoId, int imageId);

    boolean hasProfileData(int salvoId, int imageId);

    int getChannelCount(int salvoId, int imageId, int timeslotIndex);

    double getTFMAmplitudeMinValue(int salvoId);

    double getTFMAmplitudeMaxValue(int salvoId);

    double getTFMAmplitudeRefValue(int salvoId);
}
