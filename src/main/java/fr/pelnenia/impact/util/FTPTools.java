package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.EnumFtpMode;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FtpInfo;

/** TFM (FTP) zone computations. */
public final class FTPTools {

    /** Pixel step of a TFM zone: the coarser of its horizontal and vertical steps. */
    public static double computeZoneStep(double width, double height, FtpInfo ftpInfo) {
        return Math.max(width / (ftpInfo.getCountOfPixelX() - 1), height / (ftpInfo.getCountOfPixelY() - 1));
    }

    public static double computeZoneStep(FTP ftp, FtpInfo ftpInfo) {
        return computeZoneStep(ftp.getLargeur(), ftp.getHauteur(), ftpInfo);
    }

    /** Number of pixels per wavelength. */
    public static double computeLambdaDivider(double lambda, double zoneStep) {
        return lambda / zoneStep;
    }

    /**
     * Amplitude fidelity (dB) of the grid: the loss on a reflector half a pixel away from the nearest pixel,
     * i.e. a pulse-echo path change of one pixel, lambda / lambdaDivider. No rule is given by the model: this
     * takes a carrier cos(2 pi path / lambda) for a wave or rectified image, and for an envelope image a
     * gaussian envelope 6 dB down at half a wavelength of path.
     */
    public static double computeDispersion(double lambdaDivider, boolean envelope) {
        double pathRatio = 1.0 / lambdaDivider;
        double amplitude = envelope ? Math.pow(2.0, -4.0 * pathRatio * pathRatio) : Math.abs(Math.cos(2.0 * Math.PI * pathRatio));
        return -20.0 * Math.log10(amplitude);
    }

    /** A phase coherence (PCI) image follows the phase, as a wave image does. */
    public static double computeDispersion(double lambdaDivider, FTP ftp, EnumSignalForm signalForm) {
        return computeDispersion(lambdaDivider, signalForm == EnumSignalForm.ENVELOPE && !ftp.isPci());
    }

    /** Wave type of the first leg of a TFM mode: its first letter. */
    public static EnumTypeOnde getTypeOfFirstWave(EnumFtpMode mode) {
        return mode.name().charAt(0) == 'T' ? EnumTypeOnde.ONDE_T : EnumTypeOnde.ONDE_L;
    }

    public static EnumTypeOnde getTypeOfFirstWave(FTP ftp) {
        return getTypeOfFirstWave(ftp.getMode());
    }
}
